package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prinetra.yyxyshcool.ui.customView.PhoneEditText;

/**
 * Base for the bind phone screen binding. It only keeps view references; all dirty tracking is
 * done by the subclass.
 */
public abstract class BaseBindPhoneBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final TextView bindTip1Text;
    @NonNull
    public final TextView bindTip2Text;
    @NonNull
    public final TextView codeSentText;
    @NonNull
    public final ImageView deleteInput;
    @NonNull
    public final View dividerLine;
    @NonNull
    public final TextView getCodeButton;
    @NonNull
    public final View inputBg;
    @NonNull
    public final PhoneEditText inputPhone;
    @NonNull
    public final TextView inputVerifyTip;
    /**
     * This is the binding of the included verify code layout, not a view. The subclass registers
     * it as a contained binding, so its bindings run in the same pass.
     */
    @NonNull
    public final VerifyCodeIncludeBinding verifyCodeInclude;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView tip1Text;
    @NonNull
    public final ImageView topBgImage;

    /**
     * The parameter order is fixed by the subclass's super call. Several parameters share a type,
     * so a reordering here compiles but puts views in the wrong fields.
     */
    public BaseBindPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView backImage
            , TextView bindTip1Text
            , TextView bindTip2Text
            , TextView codeSentText
            , ImageView deleteInput
            , View dividerLine
            , TextView getCodeButton
            , View inputBg
            , PhoneEditText inputPhone
            , TextView inputVerifyTip
            , VerifyCodeIncludeBinding verifyCodeInclude
            , ConstraintLayout rootLayout
            , TextView tip1Text
            , ImageView topBgImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backImage = backImage;
        this.bindTip1Text = bindTip1Text;
        this.bindTip2Text = bindTip2Text;
        this.codeSentText = codeSentText;
        this.deleteInput = deleteInput;
        this.dividerLine = dividerLine;
        this.getCodeButton = getCodeButton;
        this.inputBg = inputBg;
        this.inputPhone = inputPhone;
        this.inputVerifyTip = inputVerifyTip;
        this.verifyCodeInclude = verifyCodeInclude;
        this.rootLayout = rootLayout;
        this.tip1Text = tip1Text;
        this.topBgImage = topBgImage;
    }
}
