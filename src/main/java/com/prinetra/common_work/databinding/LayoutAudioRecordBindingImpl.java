/*
 * Binding for the audio-record layout, which has no variables and no expressions. The public
 * constructor uses mapBindings to find the root and the five views with ids, and passes them to
 * the superclass as typed fields. mDirtyFlags holds the only state: invalidateAll sets it to 1 and
 * asks for a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * nonzero. Each access to the flag is synchronized on this.
 */
package com.prinetra.common_work.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.common_work.R;

public class LayoutAudioRecordBindingImpl extends LayoutAudioRecordBinding {

    /**
     * Null because the layout has no included layouts for mapBindings to track.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root; each id below takes the slot its cast in the constructor reads.
        sViewsWithIds.put(R.id.tv_record_tip, 1);
        sViewsWithIds.put(R.id.tv_record_time, 2);
        sViewsWithIds.put(R.id.tv_record_cancel, 3);
        sViewsWithIds.put(R.id.iv_record_state, 4);
        sViewsWithIds.put(R.id.tv_record_done, 5);
    }

    /**
     * All bits are set until the constructor's invalidateAll replaces the value with 1.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;

    public LayoutAudioRecordBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 6 is the root plus the five ids in sViewsWithIds, so the array has slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutAudioRecordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches, which is why
        // onFieldChange never marks anything dirty.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // The tag is cleared once the view is mapped, and setRootTag then stores this binding on
        // the root so it can be found from the view again.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, once every view field is assigned, so the first rebind finds all views in
        // place.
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
        // There are no variables, so any id and value are ignored and the call still returns true.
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
