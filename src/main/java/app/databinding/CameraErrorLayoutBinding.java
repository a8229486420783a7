/*
 * Keeps the overlay's two views as final fields, set once in the constructor by whatever concrete
 * subclass passes them in.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the player's error overlay: the error message and a retry button.
 */
public abstract class CameraErrorLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView errorText;
    @NonNull
    public final TextView retryButton;

    /**
     * Both views are TextView, so swapping these two arguments still compiles but binds the wrong
     * views.
     */
    public CameraErrorLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView errorText
            , TextView retryButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorText = errorText;
        this.retryButton = retryButton;
    }
}
