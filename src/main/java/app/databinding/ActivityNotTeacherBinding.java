package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the not-teacher account screen binding: the back button, the "other phone" button and
 * the texts and images of the page. There are no variables.
 */
public abstract class ActivityNotTeacherBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView otherPhoneButton;
    @NonNull
    public final TextView servicePhoneText;
    @NonNull
    public final TextView tip1Text;
    @NonNull
    public final TextView tip2Text;
    @NonNull
    public final ImageView topBgImage;
    @NonNull
    public final ImageView warmingImage;

    /**
     * ActivityNotTeacherBindingImpl passes arrow_back, back_to_other_phone, customer_service_phone,
     * tip_1, tip2, top_bg and warming in this order.
     */
    public ActivityNotTeacherBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView backButton
            , TextView otherPhoneButton
            , TextView servicePhoneText
            , TextView tip1Text
            , TextView tip2Text
            , ImageView topBgImage
            , ImageView warmingImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.otherPhoneButton = otherPhoneButton;
        this.servicePhoneText = servicePhoneText;
        this.tip1Text = tip1Text;
        this.tip2Text = tip2Text;
        this.topBgImage = topBgImage;
        this.warmingImage = warmingImage;
    }
}
