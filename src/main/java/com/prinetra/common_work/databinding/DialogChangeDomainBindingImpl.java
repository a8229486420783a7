/*
 * Binds the dialog_change_domain layout. A static table maps each view id to a slot, mapBindings
 * fills an eleven-slot array from the root view, and the private constructor casts the slots into
 * the base class fields. The layout has no binding expressions, so a dirty flag is the only state:
 * invalidateAll sets it and asks for a rebind, executeBindings clears it, and hasPendingBindings
 * reports whether it is non-zero. Every read and write of the flag happens inside a block
 * synchronized on this binding.
 */
package com.prinetra.common_work.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.common_work.R;

public class DialogChangeDomainBindingImpl extends DialogChangeDomainBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root; each id below takes the slot its cast in the constructor reads.
        sViewsWithIds.put(R.id.tip1_2, 1);
        sViewsWithIds.put(R.id.tip2_2, 2);
        sViewsWithIds.put(R.id.tip3_2, 3);
        sViewsWithIds.put(R.id.release_btn, 4);
        sViewsWithIds.put(R.id.test_btn, 5);
        sViewsWithIds.put(R.id.dev_btn, 6);
        sViewsWithIds.put(R.id.uat_btn, 7);
        sViewsWithIds.put(R.id.custom_btn, 8);
        sViewsWithIds.put(R.id.custom_btn2, 9);
        sViewsWithIds.put(R.id.confirm_btn, 10);
    }

    /**
     * All bits are set until the constructor's invalidateAll replaces the value with 1.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    public DialogChangeDomainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 11 is slot 0 for the root plus the ten ids in sViewsWithIds. Adding an id at slot 11
        // without raising this count would leave the array too short for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DialogChangeDomainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: nothing observable is watched, which is why
        // onFieldChange returns false. For example, bindings[10] holds confirm_btn, so it is
        // passed first, as confirmBtn.
        super(bindingComponent, root, 0
            , (Button) bindings[10]
            , (Button) bindings[8]
            , (Button) bindings[9]
            , (Button) bindings[6]
            , (Button) bindings[4]
            , (Button) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (EditText) bindings[3]
            , (Button) bindings[7]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so that a later lookup of the root's binding
        // finds this object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions, so executing only clears the dirty flag.
            mDirtyFlags = 0;
        }
    }
}
