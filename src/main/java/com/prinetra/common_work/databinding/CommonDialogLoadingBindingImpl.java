/*
 * Concrete binding for common_dialog_loading. It has no variables or expressions, so its only
 * bookkeeping is a dirty flag. mapBindings fills three slots: slot 0 is the root FrameLayout, slot
 * 1 is tv_waiting and slot 2 is iv_waiting, as set by sViewsWithIds. invalidateAll sets the flag
 * and requests a rebind, and executeBindings just clears it.
 */
package com.prinetra.common_work.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.prinetra.common_work.R;

public class CommonDialogLoadingBindingImpl extends CommonDialogLoadingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the bindings array. Slot 0 is kept for the
        // root, so the entries start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_waiting, 1);
        sViewsWithIds.put(R.id.iv_waiting, 2);
    }

    /**
     * Starts as -1, so pending bindings are reported before the first invalidateAll. invalidateAll
     * sets it to 1 and executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout mboundView0;

    public CommonDialogLoadingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 is the slot count: the root plus the two id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CommonDialogLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so a later bind of the same root can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit covers everything, since there are no separate expressions to
                // track.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The layout declares no variables, so every id is accepted and nothing is stored.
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
            // No expressions to evaluate, so a rebind only resets the flag.
            mDirtyFlags = 0;
        }
    }
}
