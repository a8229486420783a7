/*
 * Drives a layout whose only bound value is visible, which switches contentLayout between VISIBLE
 * and GONE, and which embeds three included bindings. All state lives in mDirtyFlags: setVisible
 * sets bit 3, invalidateAll sets bit 4, and change callbacks from the included bindings set bits 0
 * to 2. executeBindings snapshots and clears the flags under the lock, updates contentLayout only
 * when bit 3 or 4 was set, and then always runs the included bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each forward to the three included bindings so they
 * stay in step with this one.
 */
package app.databinding;

import android.view.View;

public class CameraPlayerBinding extends CameraPlayerBaseBinding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array has 32 slots. Index 0 is rootLayout, 1 to 3 are contentLayout, frameLayout and
        // bottomLayout, 4 to 6 are the included bindings, and 7 to 31 are the views listed in
        // sViewsWithIds. The same count is passed to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(32);
        // The view in slot 2 (frameLayout) holds the offline and error includes, which mapBindings
        // places in slots 4 and 5.
        sIncludes.setIncludes(2,
            new String[] {"camera_layout_offline", "camera_layout_error"},
            new int[]{4, 5},
            new int[]{com.prinetra.yyxyshcool.R.layout.camera_layout_offline, com.prinetra.yyxyshcool.R.layout.camera_layout_error});
        // Slot 3 (bottomLayout) holds the time include, which is placed in slot 6.
        sIncludes.setIncludes(3,
            new String[] {"camera_layout_time"},
            new int[]{6},
            new int[]{com.prinetra.yyxyshcool.R.layout.camera_layout_time});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.back_icon, 7);
        sViewsWithIds.put(cn.smssdk.R.id.title, 8);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.layout_scale, 9);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.player_layout, 10);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.player_ui, 11);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.tv_video_watermark, 12);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.progress_bar, 13);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.tv_status, 14);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.layout_operate_v, 15);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.iv_video_sound_v, 16);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.iv_video_fullscreen_v, 17);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.layout_operate_h, 18);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.iv_video_sound_h, 19);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.iv_video_fullscreen_h, 20);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.scaleTip, 21);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.scaleTipPic, 22);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.scaleTipText, 23);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.info_layout, 24);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.cl_openVoice, 25);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.tv_className, 26);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.cl_phone, 27);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.open_time, 28);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.tv_closeSch, 29);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.tv_watchNum, 30);
        sViewsWithIds.put(com.prinetra.yyxyshcool.R.id.tv_watchSee, 31);
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final android.widget.FrameLayout frameLayout;
    public final android.widget.LinearLayout bottomLayout;

    public CameraPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    public CameraPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields: timeLayout 0, errorLayout 1 and
        // offlineLayout 2, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.core.widget.NestedScrollView) bindings[24]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[15]
            , (com.lyb.besttimer.pluginwidget.view.framelayout.FrameLayoutScale) bindings[9]
            , (CameraErrorLayoutBinding) bindings[5]
            , (CameraOfflineLayoutBinding) bindings[4]
            , (CameraTimeLayoutBinding) bindings[6]
            , (android.widget.TextView) bindings[28]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.ProgressBar) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            );
        // Registers each included binding as contained by this one before invalidateAll below
        // marks them dirty.
        setContainedBinding(this.errorLayout);
        setContainedBinding(this.offlineLayout);
        setContainedBinding(this.timeLayout);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[2];
        this.frameLayout.setTag(null);
        this.bottomLayout = (android.widget.LinearLayout) bindings[3];
        this.bottomLayout.setTag(null);
        // Here root is the constructor parameter; this binding is attached to that view as its
        // tag.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 4 alone. executeBindings tests 0x18, so this forces the visibility
                // update even if setVisible was never called; in that case visible is null and
                // contentLayout becomes GONE.
                mDirtyFlags = 0x10L;
        }
            // The included bindings are invalidated too, so a full rebind also refreshes them.
            offlineLayout.invalidateAll();
            errorLayout.invalidateAll();
            timeLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // After this binding's own flags are checked, a pending change in any included binding
        // also counts.
        if (offlineLayout.hasPendingBindings()) {
            return true;
        }
        if (errorLayout.hasPendingBindings()) {
            return true;
        }
        if (timeLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only id 2 is recognised, the same id setVisible passes to notifyPropertyChanged. Any
            // other id returns false and changes nothing. A non-Boolean value for id 2 throws
            // ClassCastException.
            if (2 == variableId) {
                setVisible((Boolean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setVisible(Boolean visible) {
        this.visible = visible;
        synchronized(this) {
            // Bit 3 records that visible changed; together with bit 4 it forms the 0x18 mask that
            // executeBindings tests.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the included bindings observe with the same lifecycle.
        offlineLayout.setLifecycleOwner(lifecycleOwner);
        errorLayout.setLifecycleOwner(lifecycleOwner);
        timeLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId identifies which included binding changed; any other id falls through and
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeTimeLayout((CameraTimeLayoutBinding) object, fieldId);
            case 1 :
                return onChangeErrorLayout((CameraErrorLayoutBinding) object, fieldId);
            case 2 :
                return onChangeOfflineLayout((CameraOfflineLayoutBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks a change, setting bit 2; other field ids return false. Bits 0 to 2 are
     * outside the 0x18 mask, so these changes never recompute visibility, but the rebind still
     * runs the included bindings.
     */
    public final boolean onChangeOfflineLayout(CameraOfflineLayoutBinding offlineLayout, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
        }
        return false;
    }
    public final boolean onChangeErrorLayout(CameraErrorLayoutBinding errorLayout, int fieldId) {
        // Same pattern for errorLayout, using bit 1.
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
        }
        return false;
    }
    public final boolean onChangeTimeLayout(CameraTimeLayoutBinding timeLayout, int fieldId) {
        // Same pattern for timeLayout, using bit 0.
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags in one locked step. A setVisible that arrives during
            // the rest of this method then sets fresh bits for the next pass instead of being
            // wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses a single value.
        java.lang.Boolean visible = this.visible;
        int contentLayoutVisibility = 0;

        // Runs when visible changed (0x8) or everything was invalidated (0x10). For example,
        // setVisible(true) gives 0x8, visibleUnboxed is true and the result is VISIBLE. After
        // invalidateAll with visible still null, 0x10 gives false and the result is GONE.
        if ((dirtyFlags & 0x18L) != 0) {

                    // read visible, null counts as false
                    boolean visibleUnboxed = safeUnbox(visible);
                if((dirtyFlags & 0x18L) != 0) {
                    if(visibleUnboxed) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                // read visible ? android.view.View.VISIBLE : android.view.View.GONE
                contentLayoutVisibility = ((visibleUnboxed) ? (View.VISIBLE) : (View.GONE));
        }
        // Uses the same mask, so the view is touched only when the value was recomputed; otherwise
        // the default 0 is never applied.
        if ((dirtyFlags & 0x18L) != 0) {
            this.contentLayout.setVisibility(contentLayoutVisibility);
        }
        // The included bindings run on every pass, whichever bits were set.
        executeBindingsOn(offlineLayout);
        executeBindingsOn(errorLayout);
        executeBindingsOn(timeLayout);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): timeLayout
        flag 1 (0x2L): errorLayout
        flag 2 (0x4L): offlineLayout
        flag 3 (0x8L): visible
        flag 4 (0x10L): null
        flag 5 (0x20L): visible ? android.view.View.VISIBLE : android.view.View.GONE, false branch
        flag 6 (0x40L): visible ? android.view.View.VISIBLE : android.view.View.GONE, true branch
    flag mapping end*/
}
