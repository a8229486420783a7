/*
 * Binds a layout that has no variables and embeds one included binding, lyVerifyCode, and keeps it
 * in step with this one. invalidateAll, hasPendingBindings and setLifecycleOwner all forward to
 * it, and executeBindings runs it after clearing this binding's flags. A change reported by the
 * include sets bit 0, while bit 1 marks a full invalidation; no view of this layout is updated
 * directly.
 */
package app.databinding;

import android.view.View;

public class ViewForgetPasswordInputBindingImpl extends ViewForgetPasswordInputBinding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
        new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root view in slot 0 holds the view_verify_code include, which mapBindings stores in
        // slot 1. tip_1 and tip_2 follow in slots 2 and 3, giving the 4 slots declared above.
        sIncludes.setIncludes(0,
            new String[] {"view_verify_code"},
            new int[]{1},
            new int[]{com.prinetra.yyxyshcool.R.layout.view_verify_code});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.tip_1, 2);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.tip_2, 3);
    }

    public ViewForgetPasswordInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ViewForgetPasswordInputBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is 1 local field, the included binding, observed under id 0 as onFieldChange
        // expects.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (VerifyCodeIncludeBinding) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.root.setTag(null);
        // Links the include to this binding before invalidateAll marks both dirty.
        setContainedBinding(this.lyVerifyCode);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs even when no bit was set, so the include always gets its own pass.
        executeBindingsOn(lyVerifyCode);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
            lyVerifyCode.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change inside the include also counts.
        if (lyVerifyCode.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        lyVerifyCode.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewVerifyCode((VerifyCodeIncludeBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets bit 0; other field ids return false and leave the flags alone.
     */
    public final boolean onChangeViewVerifyCode(VerifyCodeIncludeBinding ViewVerifyCode, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): lyVerifyCode
        flag 1 (0x2L): null
    flag mapping end*/
}
