/*
 * Abstract binding for one planet point purchase item. It holds the background image, tip, coin
 * count, preferential and original price texts, two guidelines and a centre view, plus a
 * FaceStuInfo variable. ItemPlanetPointBuyBindingImpl locates these views and passes them up, and
 * this class only stores them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.prinetra.common_work.bean.FaceStuInfo;

public abstract class ItemPlanetPointBuyBinding extends ViewDataBinding {
    @NonNull
    public final TextView buyTipText;
    @NonNull
    public final TextView coinNumText;
    @NonNull
    public final Guideline horizontalGuideline1;
    @NonNull
    public final Guideline horizontalGuideline2;
    @NonNull
    public final ImageView itemBgImage;
    @NonNull
    public final TextView originalPriceText;
    @NonNull
    public final TextView preferentialPriceText;
    @NonNull
    public final View tipCenterView;
    /**
     * Set by ItemPlanetPointBuyBindingImpl.setStuInfo. No view in that layout reads it during
     * executeBindings.
     */
    public FaceStuInfo mStuInfo;

    /**
     * Views must arrive in the declared order. The two Guideline arguments share a type, so
     * swapping them would compile and silently exchange the guideline fields, and the same holds
     * for the four TextView arguments.
     */
    public ItemPlanetPointBuyBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView buyTipText
            , TextView coinNumText
            , Guideline horizontalGuideline1
            , Guideline horizontalGuideline2
            , ImageView itemBgImage
            , TextView originalPriceText
            , TextView preferentialPriceText
            , View tipCenterView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buyTipText = buyTipText;
        this.coinNumText = coinNumText;
        this.horizontalGuideline1 = horizontalGuideline1;
        this.horizontalGuideline2 = horizontalGuideline2;
        this.itemBgImage = itemBgImage;
        this.originalPriceText = originalPriceText;
        this.preferentialPriceText = preferentialPriceText;
        this.tipCenterView = tipCenterView;
    }
}
