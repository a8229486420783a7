/*
 * Holds the views of a payment dialog: a close icon, a title, a coin count, a WeChat item and an
 * Alipay item each with its own selection image, two dividers and a pay-now text. The constructor
 * only assigns them by position, and no selection state between the two items is kept in this
 * class.
 */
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
    public final ImageView closeImage;
    @NonNull
    public final TextView coinNumText;
    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomDivider;
    /**
     * Each payment row is a LinearLayout, and its selection mark is held in a separate ImageView
     * field declared further down.
     */
    @NonNull
    public final LinearLayout wechatItem;
    @NonNull
    public final LinearLayout alipayItem;
    @NonNull
    public final TextView payNowText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView wechatSelectImage;
    @NonNull
    public final ImageView alipaySelectImage;

    /**
     * Passes the component, root and local field count to the base constructor unchanged, then
     * assigns the views by position. Several arguments share a type, such as the two LinearLayout
     * items and the two select images, so swapping them still compiles but fills the wrong field.
     */
    public RaiseDialogBuyPlanetPointBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView closeImage
            , TextView coinNumText
            , View topDivider
            , View bottomDivider
            , LinearLayout wechatItem
            , LinearLayout alipayItem
            , TextView payNowText
            , TextView titleText
            , ImageView wechatSelectImage
            , ImageView alipaySelectImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeImage = closeImage;
        this.coinNumText = coinNumText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.wechatItem = wechatItem;
        this.alipayItem = alipayItem;
        this.payNowText = payNowText;
        this.titleText = titleText;
        this.wechatSelectImage = wechatSelectImage;
        this.alipaySelectImage = alipaySelectImage;
    }
}
