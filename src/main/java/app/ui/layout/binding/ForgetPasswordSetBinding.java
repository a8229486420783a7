/*
 * Holds the last forgot password step's views in final fields, filled from a seven-slot array that
 * mapBindings builds from the ids in the static block. The constructor casts each slot, drops the
 * root's layout tag, stores itself on the root and calls invalidateAll.
 * ActivityLoginForgetPasswordBindingImpl includes it as lyForgetPasswordSet. That parent
 * invalidates it, asks whether it has pending bindings and runs its pass along with the other two
 * steps.
 */
package app.ui.layout.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.yyxyshcool.R;

/**
 * Binding for view_forget_password_set, the last step of the forgot password screen: the account
 * name, the new password twice with an eye icon each, and the confirm button.
 */
public class ForgetPasswordSetBinding extends ViewDataBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final EditText inputPwdFirst;
    @NonNull
    public final EditText inputPwdSecond;
    @NonNull
    public final ImageView ivEyeFirst;
    @NonNull
    public final ImageView ivEyeSecond;
    @NonNull
    public final TextView tvAccountName;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * -1 marks every bit dirty until the first pass; invalidateAll replaces it with 0x1.
     */
    public long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root and the ids below take slots 1 to 6, so mapBindings gets 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_account_name, 1);
        sViewsWithIds.put(R.id.input_pwd_first, 2);
        sViewsWithIds.put(R.id.iv_eye_first, 3);
        sViewsWithIds.put(R.id.input_pwd_second, 4);
        sViewsWithIds.put(R.id.iv_eye_second, 5);
        sViewsWithIds.put(R.id.btn_confirm, 6);
    }

    public ForgetPasswordSetBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public ForgetPasswordSetBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Fields are assigned by slot number, not in declaration order: the password inputs sit at
        // 2 and 4, with their eye icons at 3 and 5.
        this.btnConfirm = (Button) bindings[6];
        this.inputPwdFirst = (EditText) bindings[2];
        this.inputPwdSecond = (EditText) bindings[4];
        this.ivEyeFirst = (ImageView) bindings[3];
        this.ivEyeSecond = (ImageView) bindings[5];
        this.tvAccountName = (TextView) bindings[1];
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

    /**
     * Nothing is written to the views; a pass only resets the flag to 0, which ends
     * hasPendingBindings returning true.
     */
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
     * Any id gives true and nothing is kept.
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
