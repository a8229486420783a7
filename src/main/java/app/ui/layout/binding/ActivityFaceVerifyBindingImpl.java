/*
 * Binds the face verify screen's back button, result bar and three panel layouts by id for
 * ActivityFaceVerifyBinding, and keeps the root ConstraintLayout in its own field. mapBindings
 * fills six slots and the second constructor casts each one to the type the base expects.
 * invalidateAll then marks the binding dirty and schedules a pass, which only resets mDirtyFlags.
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

import app.databinding.ActivityFaceVerifyBinding;
import com.prinetra.yyxyshcool.R;

/**
 * Binding for the activity_face_verify layout. It has no variables; the activity switches the
 * panels and fills their views itself.
 */
public class ActivityFaceVerifyBindingImpl extends ActivityFaceVerifyBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout rootLayout;
    public long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root and the ids below take slots 1 to 5, so mapBindings gets 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.result_bar, 2);
        sViewsWithIds.put(R.id.detect_layout, 3);
        sViewsWithIds.put(R.id.error_layout, 4);
        sViewsWithIds.put(R.id.success_layout, 5);
    }

    public ActivityFaceVerifyBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ActivityFaceVerifyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base receives the slots in the order back, detect, error, result bar, success; a
        // view of another type at any of these ids throws ClassCastException here.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ConstraintLayout) bindings[3]
                , (ConstraintLayout) bindings[4]
                , (View) bindings[2]
                , (ConstraintLayout) bindings[5]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the layout tag mapBindings used to place the root in slot 0; setRootTag then
        // stores this binding on the root view so it can be looked up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Reads the flag under the same lock that invalidateAll and executeBindings take to write it.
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
