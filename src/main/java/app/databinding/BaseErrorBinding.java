/*
 * Abstract binding for the error view with an icon, a tip text and a refresh button. It only
 * stores the three views that its subclass ErrorBinding finds and passes in, and dirty tracking
 * and binding run in that subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseErrorBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final Button refreshButton;
    @NonNull
    public final TextView tipText;

    public BaseErrorBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView iconImage
            , Button refreshButton
            , TextView tipText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.refreshButton = refreshButton;
        this.tipText = tipText;
    }
}
