/*
 * Maps just the root ConstraintLayout of the offline overlay into a one-slot array and keeps it as
 * rootLayout; the base receives no views. The constructor then drops the layout tag, registers
 * this binding on the root and calls invalidateAll. The pass that follows does no more than reset
 * mDirtyFlags to 0.
 */
package app.ui.layout.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.CameraOfflineLayoutBinding;

/**
 * Binding for the camera_layout_offline overlay. Only its root is shown or hidden.
 */
public class CameraOfflineLayoutBindingImpl extends CameraOfflineLayoutBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout rootLayout;
    public long mDirtyFlags = -1L;

    static {
        // No view is reached by id; the only slot is the root.
        sViewsWithIds = null;
    }

    public CameraOfflineLayoutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Count 1 covers only slot 0; with sViewsWithIds null no id lookup is made.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    public CameraOfflineLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields, so onFieldChange never has a case to match.
        super(bindingComponent, root, 0);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * True while mDirtyFlags is nonzero, that is from construction until the first pass.
     */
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

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
