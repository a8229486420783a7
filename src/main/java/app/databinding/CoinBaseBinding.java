/*
 * Holds the seven views of one layout as final fields. They are assigned once in the constructor
 * from whatever the subclass took out of its bindings array; this class adds no binding behavior
 * of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CoinBaseBinding extends ViewDataBinding {

    public final ImageView backIcon;

    public final View backIconSpace;

    public final TextView buyNow;

    public final RecyclerView coinRv;

    /**
     * This field shares the name root with the View parameter of subclass constructors, so inside
     * them this.root and root refer to different things.
     */
    public final ConstraintLayout root;

    public final View statusBar;

    public final TextView title;

    public CoinBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backIcon
        , View backIconSpace
        , TextView buyNow
        , RecyclerView coinRv
        , ConstraintLayout root
        , View statusBar
        , TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = backIcon;
        this.backIconSpace = backIconSpace;
        this.buyNow = buyNow;
        this.coinRv = coinRv;
        this.root = root;
        this.statusBar = statusBar;
        this.title = title;
    }

}
