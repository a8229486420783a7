/*
 * Binds the not-teacher account layout, which has no variables. The static table gives each view
 * id a slot in the bindings array that mapBindings fills, with the root in slot 0; the second
 * constructor passes slots 1 to 7 to the base fields and keeps slot 0 as rootLayout. Binding then
 * only clears the dirty flag, and no field change is ever reported.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.yyxyshcool.R;

public class ActivityNotTeacherBindingImpl extends ActivityNotTeacherBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Starts at -1 so the binding counts as pending even before the constructor's invalidateAll
     * sets it to 1.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // The number is the slot in the bindings array; for example arrow_back goes to slot 2,
        // which the constructor casts to the back button.
        sViewsWithIds.put(R.id.top_bg, 1);
        sViewsWithIds.put(R.id.arrow_back, 2);
        sViewsWithIds.put(R.id.warming, 3);
        sViewsWithIds.put(R.id.tip_1, 4);
        sViewsWithIds.put(R.id.tip2, 5);
        sViewsWithIds.put(R.id.back_to_other_phone, 6);
        sViewsWithIds.put(R.id.customer_service_phone, 7);
    }

    public ActivityNotTeacherBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus the seven ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    public ActivityNotTeacherBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields, since the layout observes nothing.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (ImageView) bindings[1]
                , (ImageView) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, means a rebind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
