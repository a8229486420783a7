/*
 * Binds a layout that has no variables. The constructor finds the root ConstraintLayout and six
 * id-mapped views, passes all seven to CoinBaseBinding, and then marks itself dirty.
 * executeBindings updates no view and only clears mDirtyFlags, so hasPendingBindings reports true
 * from invalidateAll until the next executeBindings.
 */
package app.databinding;

import android.view.View;

public class CoinActivityBinding extends CoinBaseBinding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.status_bar, 1);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.back_icon, 2);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.back_icon_space, 3);
        sViewsWithIds.put(cn.smssdk.R.id.title, 4);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.coin_rv, 5);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.buy_now, 6);
    }

    public CoinActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are 7 slots: 0 for the root and 1 to 6 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public CoinActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // this.root is the ConstraintLayout field that CoinBaseBinding set from slot 0, while
        // setRootTag on the next line receives the View parameter of the same name.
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
                // Bit 0 is the only flag. Setting it replaces the all-ones start value from the
                // field initializer.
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

    /**
     * No variables are stored; every id is reported as set.
     */
    public boolean setVariable(int variableId, Object variable)  {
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
