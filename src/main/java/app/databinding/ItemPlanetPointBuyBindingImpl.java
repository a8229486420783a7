/*
 * Concrete binding for the planet point purchase item, whose root is a FrameLayoutScale.
 * mapBindings fills nine slots, the root at 0 and the eight views at 1 to 8, and the constructor
 * casts each slot to its base-class field. stuInfo can be set through setStuInfo or through
 * setVariable with id 1, but that only stores the value. No dirty bit is set and executeBindings
 * writes no view, so the only pass that runs is the one invalidateAll schedules.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.common_work.bean.FaceStuInfo;
import com.prinetra.yyxyshcool.R;
import com.lyb.besttimer.pluginwidget.view.framelayout.FrameLayoutScale;

public class ItemPlanetPointBuyBindingImpl extends ItemPlanetPointBuyBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final FrameLayoutScale rootFrame;
    /**
     * Only bit 0x2 is ever set, by invalidateAll. The value -1 at creation keeps a pass pending
     * until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Indexes must agree with the casts below; for example, item_bg at 1 becomes itemBgImage
        // and tip_center at 3 becomes tipCenterView.
        sViewsWithIds.put(R.id.item_bg, 1);
        sViewsWithIds.put(R.id.buy_tip, 2);
        sViewsWithIds.put(R.id.tip_center, 3);
        sViewsWithIds.put(R.id.horizontal_guideline1, 4);
        sViewsWithIds.put(R.id.coin_num, 5);
        sViewsWithIds.put(R.id.horizontal_guideline2, 6);
        sViewsWithIds.put(R.id.preferential_price, 7);
        sViewsWithIds.put(R.id.original_price, 8);
    }

    public ItemPlanetPointBuyBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 is the root slot plus the eight mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public ItemPlanetPointBuyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[5]
                , (Guideline) bindings[4]
                , (Guideline) bindings[6]
                , (ImageView) bindings[1]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (View) bindings[3]
        );
        // The root is held only here, typed as FrameLayoutScale; a root of another type would fail
        // this cast.
        this.rootFrame = (FrameLayoutScale) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Stores the value and nothing more, so calling this does not make hasPendingBindings true or
     * schedule a pass.
     */
    public void setStuInfo(@Nullable FaceStuInfo stuInfo) {
        this.mStuInfo = stuInfo;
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 1 routes to setStuInfo; any other id returns false.
        if (1 == variableId) {
            setStuInfo((FaceStuInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
}
