/*
 * Maps one permission tip row's icon, name and description by id into a four-slot array, passes
 * them to BasePermissionTipItemBinding and keeps the root ConstraintLayout. The constructor then
 * drops the root's layout tag, stores this binding on the root and calls invalidateAll. Since the
 * row has no variables, the pass only resets mDirtyFlags.
 */
package app.ui.layout.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.BasePermissionTipItemBinding;
import com.prinetra.yyxyshcool.R;

/**
 * Binding for one dialog_item_permission_tip row. The adapter writes the texts and icon itself.
 */
public class PermissionTipItemBinding extends BasePermissionTipItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Every bit is set at first; invalidateAll narrows it to 0x1 until a pass clears it.
     */
    public long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root and the ids below take slots 1 to 3, so mapBindings gets 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_perm_icon, 1);
        sViewsWithIds.put(R.id.tv_perm_name, 2);
        sViewsWithIds.put(R.id.tv_perm_desc, 3);
    }

    public PermissionTipItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public PermissionTipItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go description, icon, name (slots 3, 1, 2), following the base constructor
        // rather than slot order.
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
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
     * With 0 observed fields no local id matches, so this returns false for every call.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
