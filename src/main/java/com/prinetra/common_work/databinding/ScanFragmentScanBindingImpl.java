/*
 * Concrete binding for scan_fragment_scan, with no variables or binding expressions. mapBindings
 * fills six slots: 0 is the root ConstraintLayout, then zbarview, black_bg, iv_album, album and
 * markedWords at slots 1 to 5. The constructor casts each slot into the parent's fields, and a
 * dirty flag tracks pending rebinds. invalidateAll sets the flag and requests a rebind, and
 * executeBindings clears it.
 */
package com.prinetra.common_work.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.prinetra.common_work.R;

public class ScanFragmentScanBindingImpl extends ScanFragmentScanBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indexes cast in the private constructor.
        sViewsWithIds.put(R.id.zbarview, 1);
        sViewsWithIds.put(R.id.black_bg, 2);
        sViewsWithIds.put(R.id.iv_album, 3);
        sViewsWithIds.put(R.id.album, 4);
        sViewsWithIds.put(R.id.markedWords, 5);
    }

    /**
     * Initially -1, so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;

    public ScanFragmentScanBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 is one root slot plus the five id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ScanFragmentScanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's field order: album from slot 4, black_bg from 2,
        // iv_album from 3, markedWords from 5, zbarview from 1.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (View) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[5]
            , (ZBarView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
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
        // No variables exist in this layout, so any id reports success without storing anything.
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
            // With nothing to evaluate, a rebind only resets the dirty flag.
            mDirtyFlags = 0;
        }
    }
}
