package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the buy planet point dialog binding: ten views and no variables. Dirty tracking and
 * binding are left to a subclass.
 */
public abstract class RaiseDialogBuyPlanetPointBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leadingImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final LinearLayout leftLayout;
    @NonNull
    public final LinearLayout rightLayout;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final ImageView startIcon;
    @NonNull
    public final ImageView endIcon;

    /**
     * The ten views must be passed in this order. Several share a type (two dividers, two layouts,
     * three texts, three images), so a swapped argument still compiles.
     */
    public RaiseDialogBuyPlanetPointBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView leadingImage
            , TextView titleText
            , View topDivider
            , View bottomDivider
            , LinearLayout leftLayout
            , LinearLayout rightLayout
            , TextView subtitleText
            , TextView valueText
            , ImageView startIcon
            , ImageView endIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leadingImage = leadingImage;
        this.titleText = titleText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
    }
}
