/*
 * Holds final references to the thirteen views of one layout and sets them once in the
 * constructor. They include two EditText fields with their dividers and clear icons, a send-code
 * TextView, and several labels. The binding component, root and local field count go straight to
 * ViewDataBinding; no binding logic lives here.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class LoginInputBaseBinding extends ViewDataBinding {

    /**
     * This root is one of the constructor's view arguments, separate from the _root View given to
     * ViewDataBinding. Whether the two are the same object depends on what the subclass passes.
     */
    public final ConstraintLayout root;

    public final EditText codeEdit;

    public final View codeDivider;

    public final EditText phoneEdit;

    public final View phoneDivider;

    public final TextView sendCodeText;

    public final ImageView clearCodeIcon;

    public final ImageView clearPhoneIcon;

    public final TextView tip1;

    public final TextView tip2;

    public final TextView loginText;

    public final TextView titleText;

    public final TextView extraText;

    public LoginInputBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout root
        , EditText codeEdit
        , View codeDivider
        , EditText phoneEdit
        , View phoneDivider
        , TextView sendCodeText
        , ImageView clearCodeIcon
        , ImageView clearPhoneIcon
        , TextView tip1
        , TextView tip2
        , TextView loginText
        , TextView titleText
        , TextView extraText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.codeEdit = codeEdit;
        this.codeDivider = codeDivider;
        this.phoneEdit = phoneEdit;
        this.phoneDivider = phoneDivider;
        this.sendCodeText = sendCodeText;
        this.clearCodeIcon = clearCodeIcon;
        this.clearPhoneIcon = clearPhoneIcon;
        this.tip1 = tip1;
        this.tip2 = tip2;
        this.loginText = loginText;
        this.titleText = titleText;
        this.extraText = extraText;
    }

}
