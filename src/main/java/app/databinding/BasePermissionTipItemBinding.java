package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for one row of the permission declare list: an icon, the permission name and what it is
 * used for.
 */
public abstract class BasePermissionTipItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView descText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView nameText;

    public BasePermissionTipItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView descText
            , ImageView iconImage
            , TextView nameText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.descText = descText;
        this.iconImage = iconImage;
        this.nameText = nameText;
    }
}
