/*
 * Concrete binding for the error layout, which has no variables and no includes. mapBindings fills
 * four slots: the root ConstraintLayout at 0 and the icon, tip and refresh button at 1 to 3. The
 * constructor hands the last three to BaseErrorBinding. The dirty flag only signals that the first
 * pass is due, and executeBindings clears it and writes nothing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.smssdk.R;

public class ErrorBinding extends BaseErrorBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Only bit 0x1 is used, and invalidateAll sets it. The value -1 at creation keeps
     * hasPendingBindings true until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot indexes here must match the casts in the second constructor: 1 is the icon, 2 the
        // tip and 3 the refresh button.
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.tip, 2);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.refreshBtn, 3);
    }

    public ErrorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public ErrorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local fields, since nothing in this layout is observed.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (Button) bindings[3]
                , (TextView) bindings[2]
        );
        // The root is kept only in this subclass, not in the base class.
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
            // Sets the flag rather than ORing it, because 0x1 is the only bit this binding uses.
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
