/*
 * Binds a layout that has no variables. The root ConstraintLayout and six id-mapped views are
 * found with mapBindings and handed to ViewForgetPasswordFindBinding, and then the binding marks
 * itself dirty. executeBindings updates nothing and only clears mDirtyFlags, so hasPendingBindings
 * is true only between invalidateAll and the next pass.
 */
package app.databinding;

import android.view.View;

public class ViewForgetPasswordFindBindingImpl extends ViewForgetPasswordFindBinding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.tip_1, 1);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.tip_2, 2);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.input_phone_bg, 3);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.input_phone_num_hint, 4);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.input_phone_num, 5);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.get_verify_code_btn, 6);
    }

    public ViewForgetPasswordFindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are 7 slots: 0 is the root, and 1 to 6 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public ViewForgetPasswordFindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameters, not slot order. Slot 6, the get_verify_code_btn
        // view, comes second, and tip_1 and tip_2 from slots 1 and 2 come last. Two TextViews
        // swapped here would still compile.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[3]
            , (com.prinetra.yyxyshcool.ui.customView.PhoneEditText) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // this.root is the field filled from slot 0; setRootTag below receives the View parameter
        // instead.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        // Nothing is stored; every id returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
