/*
 * Holds the seven views of one layout as final fields set once in the constructor, including a
 * PhoneEditText and its hint TextView. The subclass supplies the views from its bindings array,
 * and ViewDataBinding receives the binding component, root and local field count.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prinetra.yyxyshcool.ui.customView.PhoneEditText;

public abstract class ViewForgetPasswordFindBinding extends ViewDataBinding {

    /**
     * This field is separate from the _root parameter; the subclass fills it from slot 0.
     */
    public final ConstraintLayout root;

    public final TextView getVerifyCodeBtn;

    public final View inputPhoneBg;

    public final PhoneEditText inputPhoneNum;

    public final TextView inputPhoneNumHint;

    public final TextView tip1;

    public final TextView tip2;

    public ViewForgetPasswordFindBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout root
        , TextView getVerifyCodeBtn
        , View inputPhoneBg
        , PhoneEditText inputPhoneNum
        , TextView inputPhoneNumHint
        , TextView tip1
        , TextView tip2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.getVerifyCodeBtn = getVerifyCodeBtn;
        this.inputPhoneBg = inputPhoneBg;
        this.inputPhoneNum = inputPhoneNum;
        this.inputPhoneNumHint = inputPhoneNumHint;
        this.tip1 = tip1;
        this.tip2 = tip2;
    }

}
