/*
 * Abstract binding for the login screen that holds twenty-six final references: twenty-five views
 * and the child binding of an included verify-code layout. LoginBinding locates each one in the
 * inflated tree by its slot and passes them all to the constructor, which only stores them. The
 * @NonNull annotations declare every field non-null to callers.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prinetra.yyxyshcool.ui.customView.PhoneEditText;

public abstract class BaseLoginBinding extends ViewDataBinding {
    @NonNull
    public final ImageView agreeCheck;
    @NonNull
    public final ImageView arrowBack;
    @NonNull
    public final TextView codeSentText;
    @NonNull
    public final View curtainView;
    /**
     * The four customer fields come from the views with ids cus_btn, cus_logout_btn, cus_phone and
     * cus_set_domain_btn, which sit in slots 23, 24, 22 and 25 in LoginBinding.
     */
    @NonNull
    public final Button customerButton;
    @NonNull
    public final Button customerLogoutButton;
    @NonNull
    public final EditText customerPhoneEdit;
    @NonNull
    public final Button customerDomainButton;
    @NonNull
    public final ImageView deleteInput;
    @NonNull
    public final View dividerLine;
    /**
     * This ConstraintLayout is separate from rootLayout; LoginBinding takes it from slot 21, the
     * view with id for_test.
     */
    @NonNull
    public final ConstraintLayout testRoot;
    @NonNull
    public final TextView getCodeButton;
    @NonNull
    public final View inputBg;
    @NonNull
    public final PhoneEditText inputPhone;
    @NonNull
    public final TextView inputVerifyTip;
    /**
     * This is the child binding of the included verify-code layout rather than a view.
     * LoginBinding registers it as contained, forwards rebinding and lifecycle-owner changes to
     * it, and reports its pending bindings as its own.
     */
    @NonNull
    public final VerifyCodeIncludeBinding verifyCodeInclude;
    @NonNull
    public final TextView oneKeyLoginText;
    @NonNull
    public final TextView passwordText;
    @NonNull
    public final LinearLayout privacyLayout;
    @NonNull
    public final TextView privacyText;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView tip1Text;
    @NonNull
    public final TextView tip2Text;
    /**
     * topBgImage comes from id top_bg (slot 2) and topBg1Image comes from id top_bg1 (slot 3).
     */
    @NonNull
    public final ImageView topBgImage;
    @NonNull
    public final ImageView topBg1Image;
    @NonNull
    public final TextView wechatText;

    /**
     * Passes the component, root and local field count to ViewDataBinding, then assigns each view
     * argument to its field by position. Swapping two arguments of the same type still compiles
     * but puts the wrong view in a field, so the order must match the subclass call. LoginBinding
     * passes a local field count of 1.
     */
    public BaseLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView agreeCheck
            , ImageView arrowBack
            , TextView codeSentText
            , View curtainView
            , Button customerButton
            , Button customerLogoutButton
            , EditText customerPhoneEdit
            , Button customerDomainButton
            , ImageView deleteInput
            , View dividerLine
            , ConstraintLayout testRoot
            , TextView getCodeButton
            , View inputBg
            , PhoneEditText inputPhone
            , TextView inputVerifyTip
            , VerifyCodeIncludeBinding verifyCodeInclude
            , TextView oneKeyLoginText
            , TextView passwordText
            , LinearLayout privacyLayout
            , TextView privacyText
            , ConstraintLayout rootLayout
            , TextView tip1Text
            , TextView tip2Text
            , ImageView topBgImage
            , ImageView topBg1Image
            , TextView wechatText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.agreeCheck = agreeCheck;
        this.arrowBack = arrowBack;
        this.codeSentText = codeSentText;
        this.curtainView = curtainView;
        this.customerButton = customerButton;
        this.customerLogoutButton = customerLogoutButton;
        this.customerPhoneEdit = customerPhoneEdit;
        this.customerDomainButton = customerDomainButton;
        this.deleteInput = deleteInput;
        this.dividerLine = dividerLine;
        this.testRoot = testRoot;
        this.getCodeButton = getCodeButton;
        this.inputBg = inputBg;
        this.inputPhone = inputPhone;
        this.inputVerifyTip = inputVerifyTip;
        this.verifyCodeInclude = verifyCodeInclude;
        this.oneKeyLoginText = oneKeyLoginText;
        this.passwordText = passwordText;
        this.privacyLayout = privacyLayout;
        this.privacyText = privacyText;
        this.rootLayout = rootLayout;
        this.tip1Text = tip1Text;
        this.tip2Text = tip2Text;
        this.topBgImage = topBgImage;
        this.topBg1Image = topBg1Image;
        this.wechatText = wechatText;
    }
}
