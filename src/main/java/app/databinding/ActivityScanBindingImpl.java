/*
 * Binds a layout that has no variables. The constructor finds the root RelativeLayout and two
 * id-mapped views with mapBindings and hands the FrameLayout and ImageView up to
 * ActivityScanBinding. It then marks itself dirty. Because nothing is bound, executeBindings only
 * clears mDirtyFlags, so hasPendingBindings is true only between invalidateAll and the next
 * executeBindings.
 */
package app.databinding;

import android.view.View;

public class ActivityScanBindingImpl extends ActivityScanBinding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, so with slots 1 and
     * 2 the array needs 3 entries, the count passed to mapBindings.
     */
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.layout_frame, 1);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.arrow_back, 2);
    }
    // views
    public final android.widget.RelativeLayout root;

    public ActivityScanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ActivityScanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            );
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        // The constructor parameter root, not the field of the same name, is what gets this
        // binding attached as its tag.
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
