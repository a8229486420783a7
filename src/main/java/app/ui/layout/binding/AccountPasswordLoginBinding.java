/*
 * Binds the account and password login layout's views by id and hands them to the shared login
 * input base class, keeping only a dirty flag of its own. The first constructor maps the view tree
 * into a 13-slot array. The second casts each slot and passes it to the base, then clears the root
 * tag, registers this binding on the root and calls invalidateAll. With no variables, a binding
 * pass just resets mDirtyFlags, so hasPendingBindings is true from construction until the first
 * pass runs.
 */
package app.ui.layout.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.LoginInputBaseBinding;
import com.prinetra.yyxyshcool.R;

/**
 * Binding for the account and password login layout. The base's phone fields hold the account
 * input and its code fields the password input; sendCodeText is the "forgot password" link,
 * loginText the login button and extraText the switch to verify code login.
 */
public class AccountPasswordLoginBinding extends LoginInputBaseBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 with every bit set, so the binding counts as pending even before invalidateAll
     * sets it to 0x1.
     */
    public long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root and the ids below take slots 1 to 12, so mapBindings gets 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.tip_1, 2);
        sViewsWithIds.put(R.id.tip_2, 3);
        sViewsWithIds.put(R.id.input_account, 4);
        sViewsWithIds.put(R.id.clear_account, 5);
        sViewsWithIds.put(R.id.account_divider, 6);
        sViewsWithIds.put(R.id.input_password, 7);
        sViewsWithIds.put(R.id.clear_password, 8);
        sViewsWithIds.put(R.id.password_divider, 9);
        sViewsWithIds.put(R.id.forget_password, 10);
        sViewsWithIds.put(R.id.login_btn, 11);
        sViewsWithIds.put(R.id.code_login, 12);
    }

    public AccountPasswordLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    public AccountPasswordLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the base constructor's parameter order, not slot order: the password field
        // (7) and its divider (9) come before the account field (4). Changing an id's slot above
        // means moving its cast here to match, or the constructor throws ClassCastException or
        // wires the wrong view.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (EditText) bindings[7]
                , (View) bindings[9]
                , (EditText) bindings[4]
                , (View) bindings[6]
                , (TextView) bindings[10]
                , (ImageView) bindings[8]
                , (ImageView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[11]
                , (TextView) bindings[1]
                , (TextView) bindings[12]
        );
        this.root.setTag(null);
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
     * Reports any variable id as set without storing anything.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * The local field count is 0, so no id matches and every change is reported unhandled.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
