/*
 * Binds a layout that has no variables and whose root is a CoordinatorLayout. The constructor
 * looks up ten id-mapped views, passes them to RaiseDialogBuyPlanetPointBinding in that class's
 * parameter order, keeps the root as coordinator, and marks itself dirty. executeBindings changes
 * no view and only clears mDirtyFlags, so the dirty state lasts only from invalidateAll to the
 * next pass.
 */
package app.databinding;

import android.view.View;

public class RaiseDialogBuyPlanetPointBindingImpl extends RaiseDialogBuyPlanetPointBinding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Uses slots 1 to 10. With slot 0 for the root, mapBindings is asked for 11.
     */
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(cn.smssdk.R.id.title, 1);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.close, 2);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.coin_num, 3);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.divider_line1, 4);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.item_wx, 5);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.wx_select_img, 6);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.divider_line2, 7);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.item_zfb, 8);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.zfb_select_img, 9);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.pay_now, 10);
    }
    // views
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;

    public RaiseDialogBuyPlanetPointBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public RaiseDialogBuyPlanetPointBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. Slot 2 comes first, and
        // the title view from slot 1 comes eighth, so reordering either side requires the other to
        // match.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            );
        this.coordinator = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // The tag is cleared after lookup, and then this binding is attached to the root
        // parameter.
        this.coordinator.setTag(null);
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
                // Replaces the all-ones start value with bit 0 and schedules a rebind; the next
                // executeBindings clears it again.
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
        // Stores nothing and returns true for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so every callback reports no change.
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
