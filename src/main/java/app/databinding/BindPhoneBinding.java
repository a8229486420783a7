/*
 * Concrete binding for the phone-binding layout, which has no variables of its own and one
 * included verify-code layout. The public constructor walks the inflated tree with mapBindings,
 * the second constructor casts each slot to its base-class field, and invalidateAll schedules the
 * first pass. All rebinding work is delegated: invalidateAll, executeBindings, hasPendingBindings
 * and setLifecycleOwner each forward to lyVerifyCode, while mDirtyFlags only records that a pass
 * is due.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.ui.customView.PhoneEditText;

public class BindPhoneBinding extends BaseBindPhoneBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // There are fourteen slots. The root layout at index 0 contains the included
        // view_verify_code layout, and mapBindings places that layout's binding at slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, new String[]{"view_verify_code"}, new int[]{1}, new int[]{R.layout.view_verify_code});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot where mapBindings stores that view. Slots 2 to 13 follow the
        // include, and the second constructor reads them back by these indexes.
        sViewsWithIds.put(R.id.top_bg, 2);
        sViewsWithIds.put(R.id.bind_tip1, 3);
        sViewsWithIds.put(R.id.bind_tip2, 4);
        sViewsWithIds.put(R.id.arrow_back, 5);
        sViewsWithIds.put(R.id.input_bg, 6);
        sViewsWithIds.put(R.id.tip_1, 7);
        sViewsWithIds.put(R.id.divider_line, 8);
        sViewsWithIds.put(R.id.input_phone_num, 9);
        sViewsWithIds.put(R.id.del_input, 10);
        sViewsWithIds.put(R.id.get_verify_code_btn, 11);
        sViewsWithIds.put(R.id.input_verify_tip1, 12);
        sViewsWithIds.put(R.id.code_has_sent, 13);
    }

    /**
     * Bit 0x1 marks a change reported by the included binding and bit 0x2 marks a full
     * invalidation. Starting at -1 sets all bits, so hasPendingBindings reports true before the
     * first pass.
     */
    public long mDirtyFlags = -1L;

    public BindPhoneBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 14 must equal the size given to IncludedLayouts, one slot per index from 0 to
        // 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public BindPhoneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The literal 1 reserves one observed local field, and onFieldChange routes local field 0
        // to the included-binding handler.
        super(bindingComponent, root, 1
                , (ImageView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[13]
                , (ImageView) bindings[10]
                , (View) bindings[8]
                , (TextView) bindings[11]
                , (View) bindings[6]
                , (PhoneEditText) bindings[9]
                , (TextView) bindings[12]
                , (VerifyCodeIncludeBinding) bindings[1]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[7]
                , (ImageView) bindings[2]
        );
        // Marks lyVerifyCode as contained in this binding, so rebind requests from it go through
        // this binding instead of being scheduled on their own.
        setContainedBinding(this.lyVerifyCode);
        // Clears the layout tag that mapBindings used to find this view; setRootTag then stores
        // this binding on the root so it can be looked up from the view.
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
        // The binding also counts as pending when only the included binding has work queued, even
        // with mDirtyFlags clear.
        if (lyVerifyCode.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing in this layout is bound directly, so the pass only clears the flags and runs
            // the included binding's own bindings.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(lyVerifyCode);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags rather than ORing into them. The child is invalidated before
            // the rebind request, so both are dirty when the pass runs.
            mDirtyFlags = 0x2L;
        }
        lyVerifyCode.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    public final boolean onChangeVerifyCodeModel(VerifyCodeIncludeBinding VerifyCodeModel, int fieldId) {
        // field id 0 stands for every property of the included binding
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            // A true return makes ViewDataBinding request a rebind; any other field id returns
            // false and causes none.
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVerifyCodeModel((VerifyCodeIncludeBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so that lifecycle-aware data in the included layout is observed
        // under the same owner as this screen.
        lyVerifyCode.setLifecycleOwner(lifecycleOwner);
    }
}
