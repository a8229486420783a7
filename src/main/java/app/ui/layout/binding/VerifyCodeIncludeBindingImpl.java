/*
 * Data binding for the included verification-code layout. mapBindings fills a six-slot array using
 * sViewsWithIds. The constructor passes slots 1 to 5 to the superclass as the four code boxes and
 * the resend TextView, and keeps slot 0 as the root. There are no variables, so the binding only
 * tracks a dirty flag under the instance lock: invalidateAll sets it and executeBindings clears
 * it.
 */
package app.ui.layout.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.VerifyCodeIncludeBinding;
import com.prinetra.yyxyshcool.R;

/**
 * Binding for the included view_verify_code layout: four code boxes and the resend button.
 */
public class VerifyCodeIncludeBindingImpl extends VerifyCodeIncludeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Starts all-ones; invalidateAll in the constructor sets it to 0x1 and requests the first
     * rebind.
     */
    public long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root and the ids below take slots 1 to 5, so mapBindings gets 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.num1, 1);
        sViewsWithIds.put(R.id.num2, 2);
        sViewsWithIds.put(R.id.num3, 3);
        sViewsWithIds.put(R.id.num4, 4);
        sViewsWithIds.put(R.id.btn_send_code, 5);
    }

    public VerifyCodeIncludeBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public VerifyCodeIncludeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The resend button from slot 5 is passed before the boxes num1 to num4 from slots 1 to 4.
        // A slot changed in sViewsWithIds must change its cast here too, or a view lands in the
        // wrong field or fails the cast.
        super(bindingComponent, root, 0
                , (TextView) bindings[5]
                , (EditText) bindings[1]
                , (EditText) bindings[2]
                , (EditText) bindings[3]
                , (EditText) bindings[4]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero bit means a rebind is still pending.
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
