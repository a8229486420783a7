package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the included verify code layout: four one-digit boxes and the resend button. The
 * screens that include it move the focus from box to box.
 */
public abstract class VerifyCodeIncludeBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnSendCode;
    @NonNull
    public final EditText num1;
    @NonNull
    public final EditText num2;
    @NonNull
    public final EditText num3;
    @NonNull
    public final EditText num4;

    public VerifyCodeIncludeBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView btnSendCode
            , EditText num1
            , EditText num2
            , EditText num3
            , EditText num4
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSendCode = btnSendCode;
        this.num1 = num1;
        this.num2 = num2;
        this.num3 = num3;
        this.num4 = num4;
    }
}
