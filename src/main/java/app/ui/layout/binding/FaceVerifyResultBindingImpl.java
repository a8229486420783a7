/*
 * Maps the face verify result sheet's title and face list by id into a three-slot array, passes
 * them to FaceVerifyResultBinding and keeps the root CoordinatorLayout as coordinator. The
 * constructor clears the root's layout tag, stores this binding on it and calls invalidateAll.
 * With no variables, the scheduled pass only resets mDirtyFlags.
 */
package app.ui.layout.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.FaceVerifyResultBinding;
import app.widget.MaxHeightRecyclerView;
import com.prinetra.yyxyshcool.R;

/**
 * Binding for the dialog_face_verify_result bottom sheet. The root coordinator's first child
 * carries the BottomSheetBehavior.
 */
public class FaceVerifyResultBindingImpl extends FaceVerifyResultBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Only the root is held here; the title and list are the base class's fields.
     */
    @NonNull
    public final CoordinatorLayout coordinator;
    public long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root and the ids below take slots 1 to 2, so mapBindings gets 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.rv_faces, 2);
    }

    public FaceVerifyResultBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public FaceVerifyResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments run list then title, the reverse of slot order, so slot 2 must be a
        // MaxHeightRecyclerView and slot 1 a TextView.
        super(bindingComponent, root, 0
                , (MaxHeightRecyclerView) bindings[2]
                , (TextView) bindings[1]
        );
        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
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

    /**
     * No fields are observed, so every change is reported unhandled with false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
