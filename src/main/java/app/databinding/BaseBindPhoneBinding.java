/*
 * Abstract binding for the phone-binding screen that holds fourteen final references: thirteen
 * views and the child binding of an included verify-code layout. A concrete subclass such as
 * BindPhoneBinding finds each one in the inflated tree and hands it to the constructor, and this
 * class only stores it. Dirty tracking, executeBindings and forwarding work to the included
 * binding are left to that subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prinetra.yyxyshcool.ui.customView.PhoneEditText;

public abstract class BaseBindPhoneBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    @NonNull
    public final TextView phoneStepTitle;
    @NonNull
    public final TextView phoneStepTip;
    @NonNull
    public final TextView codeSentTip;
    @NonNull
    public final ImageView clearPhone;
    @NonNull
    public final View phoneStepBottom;
    @NonNull
    public final TextView getCode;
    @NonNull
    public final View phoneStepInputBg;
    @NonNull
    public final PhoneEditText phoneInput;
    @NonNull
    public final TextView verifyStepTitle;
    /**
     * Not a view but the child binding of the included verify-code layout; the subclass registers
     * it as contained so that its rebinds and pending state flow through this binding.
     */
    @NonNull
    public final VerifyCodeIncludeBinding lyVerifyCode;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView phoneStepFooter;
    @NonNull
    public final ImageView topBgImage;

    /**
     * The first three arguments go unchanged to ViewDataBinding, and BindPhoneBinding passes 1 as
     * the local field count. Each view argument is assigned by position to the field of the same
     * name with no checks. The views must therefore arrive in the declared order.
     */
    public BaseBindPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView back
            , TextView phoneStepTitle
            , TextView phoneStepTip
            , TextView codeSentTip
            , ImageView clearPhone
            , View phoneStepBottom
            , TextView getCode
            , View phoneStepInputBg
            , PhoneEditText phoneInput
            , TextView verifyStepTitle
            , VerifyCodeIncludeBinding lyVerifyCode
            , ConstraintLayout rootLayout
            , TextView phoneStepFooter
            , ImageView topBgImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.phoneStepTitle = phoneStepTitle;
        this.phoneStepTip = phoneStepTip;
        this.codeSentTip = codeSentTip;
        this.clearPhone = clearPhone;
        this.phoneStepBottom = phoneStepBottom;
        this.getCode = getCode;
        this.phoneStepInputBg = phoneStepInputBg;
        this.phoneInput = phoneInput;
        this.verifyStepTitle = verifyStepTitle;
        this.lyVerifyCode = lyVerifyCode;
        this.rootLayout = rootLayout;
        this.phoneStepFooter = phoneStepFooter;
        this.topBgImage = topBgImage;
    }
}
