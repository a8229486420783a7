package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the open-time heading under the player. It has no views that code reaches.
 */
public abstract class CameraTimeLayoutBinding extends ViewDataBinding {

    public CameraTimeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
