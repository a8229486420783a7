/*
 * Concrete binding for the permission dialog layout, which has no variables and no includes.
 * mapBindings fills five slots: the root FrameLayout at 0 and the title, tip, permission list and
 * agree text at 1 to 4. The constructor passes the list, agree, tip and title views to
 * BasePermissionDialogBinding in that order and keeps the root itself. The single dirty bit only
 * signals that the first pass is due; executeBindings clears it and writes nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetra.yyxyshcool.R;

public class PermissionDialogBinding extends BasePermissionDialogBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final FrameLayout rootFrame;
    /**
     * Only bit 0x1 is used, and invalidateAll sets it; -1 at creation keeps a pass pending until
     * the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each index here must match a cast in the second constructor; for example, rv_perm_list
        // at 3 is cast to RecyclerView.
        sViewsWithIds.put(R.id.tv_perm_title, 1);
        sViewsWithIds.put(R.id.tv_perm_tip, 2);
        sViewsWithIds.put(R.id.rv_perm_list, 3);
        sViewsWithIds.put(R.id.tv_agree, 4);
    }

    public PermissionDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public PermissionDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local fields, since nothing in this dialog is observed. The super call takes
        // the views in its own order, with the list first, not in slot order.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        // A root other than a FrameLayout would fail this cast.
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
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

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
