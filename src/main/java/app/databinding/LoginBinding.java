/*
 * Concrete binding for the login layout, which declares no variables and includes one verify-code
 * layout. The public constructor asks mapBindings for twenty-six slots, and the second constructor
 * casts each slot to its BaseLoginBinding field and registers the included binding as contained.
 * invalidateAll then schedules the first pass. hasPendingBindings, executeBindings, invalidateAll
 * and setLifecycleOwner each forward to verifyCodeInclude, while mDirtyFlags only records that
 * this binding itself is due.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.ui.customView.PhoneEditText;

public class LoginBinding extends BaseLoginBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root ConstraintLayout, which contains the included view_verify_code
        // layout. mapBindings puts that layout's binding at slot 1, and the ids below fill slots 2
        // to 25.
        sIncludes = new ViewDataBinding.IncludedLayouts(26);
        sIncludes.setIncludes(0, new String[]{"view_verify_code"}, new int[]{1}, new int[]{R.layout.view_verify_code});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_bg, 2);
        sViewsWithIds.put(R.id.top_bg1, 3);
        sViewsWithIds.put(R.id.curtain, 4);
        sViewsWithIds.put(R.id.arrow_back, 5);
        sViewsWithIds.put(R.id.input_bg, 6);
        sViewsWithIds.put(R.id.tip_1, 7);
        sViewsWithIds.put(R.id.divider_line, 8);
        sViewsWithIds.put(R.id.input_phone_num, 9);
        sViewsWithIds.put(R.id.del_input, 10);
        sViewsWithIds.put(R.id.privacy_protocol_ll, 11);
        sViewsWithIds.put(R.id.agree_or_not, 12);
        sViewsWithIds.put(R.id.privacy_protocol_tv, 13);
        sViewsWithIds.put(R.id.get_verify_code_btn, 14);
        sViewsWithIds.put(R.id.tip_2, 15);
        sViewsWithIds.put(R.id.one_key_login, 16);
        sViewsWithIds.put(R.id.wechat, 17);
        sViewsWithIds.put(R.id.password, 18);
        sViewsWithIds.put(R.id.input_verify_tip1, 19);
        sViewsWithIds.put(R.id.code_has_sent, 20);
        // for_test and the four cus ids that follow fill slots 21 to 25, which the constructor
        // passes as testRoot, customerPhoneEdit and the three customer buttons.
        sViewsWithIds.put(R.id.for_test, 21);
        sViewsWithIds.put(R.id.cus_phone, 22);
        sViewsWithIds.put(R.id.cus_btn, 23);
        sViewsWithIds.put(R.id.cus_logout_btn, 24);
        sViewsWithIds.put(R.id.cus_set_domain_btn, 25);
    }

    /**
     * Bit 0x1 records a change reported by verifyCodeInclude and bit 0x2 a full invalidation.
     * Starting at -1 sets every bit, so a pass is pending before the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    public LoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 26 matches the size given to IncludedLayouts, so slots 0 to 25 all exist.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    public LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the field order of BaseLoginBinding, not slot order: agreeCheck comes
        // first from slot 12 (agree_or_not), then arrowBack from slot 5. Changing either list
        // means changing both. The 1 is the single local field, id 0, that onFieldChange maps to
        // the included binding.
        super(bindingComponent, root, 1
                , (ImageView) bindings[12]
                , (ImageView) bindings[5]
                , (TextView) bindings[20]
                , (View) bindings[4]
                , (Button) bindings[23]
                , (Button) bindings[24]
                , (EditText) bindings[22]
                , (Button) bindings[25]
                , (ImageView) bindings[10]
                , (View) bindings[8]
                , (ConstraintLayout) bindings[21]
                , (TextView) bindings[14]
                , (View) bindings[6]
                , (PhoneEditText) bindings[9]
                , (TextView) bindings[19]
                , (VerifyCodeIncludeBinding) bindings[1]
                , (TextView) bindings[16]
                , (TextView) bindings[18]
                , (LinearLayout) bindings[11]
                , (TextView) bindings[13]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[7]
                , (TextView) bindings[15]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (TextView) bindings[17]
        );
        // Registers the include as a child, so rebind requests from it go through this binding
        // instead of being scheduled separately.
        setContainedBinding(this.verifyCodeInclude);
        // Clears the tag that mapBindings used to find the root; setRootTag then attaches this
        // binding to the root view.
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
        // Reports true whenever the verify-code layout still needs a pass, even if mDirtyFlags is
        // clear.
        if (verifyCodeInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // This layout binds nothing itself, so the pass only clears the flags and runs the child's
        // bindings.
        ViewDataBinding.executeBindingsOn(verifyCodeInclude);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment drops any 0x1 bit, which the full invalidation covers. The child is
            // invalidated before the rebind request, so both are dirty when the pass runs.
            mDirtyFlags = 0x2L;
        }
        verifyCodeInclude.invalidateAll();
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
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the only one, matching the count of 1 given to the super
                // constructor.
                return onChangeVerifyCodeModel((VerifyCodeIncludeBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included layout observes lifecycle-aware data under the same
        // owner as the login screen.
        verifyCodeInclude.setLifecycleOwner(lifecycleOwner);
    }
}
