/*
 * Holds the scan screen's back arrow and frame layout. ActivityScanBindingImpl reads them from the
 * mapped views and passes them in after the binding component, root and local field count that
 * ViewDataBinding takes.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

/**
 * arrowBack and layoutFrame have different types, so swapped arguments fail to compile.
 */
public abstract class ActivityScanBinding extends ViewDataBinding {

    public final ImageView arrowBack;

    public final FrameLayout layoutFrame;

    public ActivityScanBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView arrowBack
        , FrameLayout layoutFrame
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowBack = arrowBack;
        this.layoutFrame = layoutFrame;
    }

}
