package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the player's loading / offline overlay. Only its root is used, to show or hide it.
 */
public abstract class CameraOfflineLayoutBinding extends ViewDataBinding {

    public CameraOfflineLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
