/*
 * Holds the WeChat bind failure page's views in final fields that the constructor fills from a
 * five-slot array built by mapBindings. After the casts it clears the root's layout tag, stores
 * itself on the root with setRootTag and calls invalidateAll, which sets mDirtyFlags to 0x1 and
 * asks for a pass. hasPendingBindings is therefore true from construction until that pass has run.
 */
package app.ui.layout.binding;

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

import com.prinetra.yyxyshcool.R;

/**
 * Binding for the activity_binding_fail layout, the page shown when the WeChat account could not
 * be bound. It has no variables, so a pass only clears the dirty flag.
 */
public class BindingFailBinding extends ViewDataBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView backIcon;
    /**
     * Shows the name of the WeChat account that could not be bound.
     */
    @NonNull
    public final TextView wechatNameText;
    @NonNull
    public final TextView tipText;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Starts at -1 with every bit set; invalidateAll in the constructor narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root and the ids below take slots 1 to 4, so mapBindings gets 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.arrow_back, 1);
        sViewsWithIds.put(R.id.wechat_name, 2);
        sViewsWithIds.put(R.id.fail_tip, 3);
        sViewsWithIds.put(R.id.btn_confirm, 4);
    }

    public BindingFailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public BindingFailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields, so onFieldChange has no local field to handle.
        super(bindingComponent, root, 0);
        // Each field is cast from the slot number set in the static block; a view of another type
        // at one of these ids fails here with ClassCastException.
        this.backIcon = (ImageView) bindings[1];
        this.wechatNameText = (TextView) bindings[2];
        this.tipText = (TextView) bindings[3];
        this.confirmButton = (Button) bindings[4];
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

    /**
     * Returns true for any id and stores nothing.
     */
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
