package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the face verification screen binding. The screen switches between three panels
 * (detect, error, success); the views inside them are looked up by id from each panel.
 */
public abstract class ActivityFaceVerifyBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;
    /**
     * Holds the camera preview (faceDetectView) and the tipsTextView.
     */
    @NonNull
    public final ConstraintLayout detectLayout;
    @NonNull
    public final ConstraintLayout errorLayout;
    /**
     * The bar shown above the error and success panels.
     */
    @NonNull
    public final View resultBar;
    @NonNull
    public final ConstraintLayout successLayout;

    public ActivityFaceVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView back
            , ConstraintLayout detectLayout
            , ConstraintLayout errorLayout
            , View resultBar
            , ConstraintLayout successLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.detectLayout = detectLayout;
        this.errorLayout = errorLayout;
        this.resultBar = resultBar;
        this.successLayout = successLayout;
    }
}
