/*
 * Binds the forgot password screen: the back button by id and three step layouts as child
 * bindings. The constructor casts the mapped slots, makes this binding the container of each
 * child, then invalidates itself and all children. executeBindings clears this binding's flags and
 * runs each child's pass. hasPendingBindings, invalidateAll and setLifecycleOwner each reach the
 * same three children, so adding or removing a step means changing all of them together.
 */
package app.ui.layout.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.databinding.ViewForgetPasswordFindBinding;
import app.databinding.ViewForgetPasswordInputBinding;
import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.databinding.ActivityLoginForgetPasswordBinding;

/**
 * Binding for the forgot password screen. It has no variables of its own; it forwards rebinds,
 * pending checks and the lifecycle owner to the three included step bindings.
 */
public class ActivityLoginForgetPasswordBindingImpl extends ActivityLoginForgetPasswordBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Five slots: the root at 0, the three step includes at 1 to 3, and iv_back at 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The includes sit inside the view in slot 0, the root; the three arrays pair by position,
        // so the find layout fills slot 1, input slot 2 and set slot 3.
        sIncludes.setIncludes(0,
                new String[]{"view_forget_password_find", "view_forget_password_input", "view_forget_password_set"},
                new int[]{1, 2, 3},
                new int[]{R.layout.view_forget_password_find, R.layout.view_forget_password_input, R.layout.view_forget_password_set});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 4);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * -1 sets every bit, so all four flag bits count as dirty until the first pass.
     */
    public long mDirtyFlags = -1L;

    public ActivityLoginForgetPasswordBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public ActivityLoginForgetPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 3: fields 0 to 2 are the find, input and set includes.
        super(bindingComponent, root, 3
                , (ImageView) bindings[4]
                , (ViewForgetPasswordFindBinding) bindings[1]
                , (ViewForgetPasswordInputBinding) bindings[2]
                , (ForgetPasswordSetBinding) bindings[3]
        );
        // Makes this binding each child's container, so a rebind a child requests is scheduled
        // through this parent.
        setContainedBinding(this.lyForgetPasswordFind);
        setContainedBinding(this.lyForgetPasswordInput);
        setContainedBinding(this.lyForgetPasswordSet);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked only after this binding's own flag, stopping at the first one
        // that is pending.
        if (lyForgetPasswordFind.hasPendingBindings()) {
            return true;
        }
        if (lyForgetPasswordInput.hasPendingBindings()) {
            return true;
        }
        if (lyForgetPasswordSet.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // This binding's flags are cleared first, then each child's pending pass runs in find,
        // input, set order.
        ViewDataBinding.executeBindingsOn(lyForgetPasswordFind);
        ViewDataBinding.executeBindingsOn(lyForgetPasswordInput);
        ViewDataBinding.executeBindingsOn(lyForgetPasswordSet);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the invalidate bit; 0x1 to 0x4 are kept for changes in the includes.
            mDirtyFlags = 0x8L;
        }
        // Invalidating every child here means the one scheduled pass re-runs all three step
        // layouts, not just this binding.
        lyForgetPasswordFind.invalidateAll();
        lyForgetPasswordInput.invalidateAll();
        lyForgetPasswordSet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 means any property of that include changed.
        if (fieldId != 0) {
            return false;
        }
        // Local field 0 sets 0x1, 1 sets 0x2 and 2 sets 0x4; for example a change on the input
        // include after an invalidate turns 0x8 into 0xA. Any other id returns false and leaves
        // the flags alone.
        switch (localFieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            case 1:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            case 2:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    /**
     * The owner goes to this binding first and then to each child, so observation in every step
     * layout follows the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        lyForgetPasswordFind.setLifecycleOwner(lifecycleOwner);
        lyForgetPasswordInput.setLifecycleOwner(lifecycleOwner);
        lyForgetPasswordSet.setLifecycleOwner(lifecycleOwner);
    }
}
