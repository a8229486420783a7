package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * lyVerifyCode is the binding of an included layout, not a View. tip1 and tip2 are both
 * TextView, so swapping their arguments still compiles.
 */
public abstract class ViewForgetPasswordInputBinding extends ViewDataBinding {

    public final ConstraintLayout root;

    public final VerifyCodeIncludeBinding lyVerifyCode;

    public final TextView tip1;

    public final TextView tip2;

    public ViewForgetPasswordInputBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout root
        , VerifyCodeIncludeBinding lyVerifyCode
        , TextView tip1
        , TextView tip2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.lyVerifyCode = lyVerifyCode;
        this.tip1 = tip1;
        this.tip2 = tip2;
    }

}
