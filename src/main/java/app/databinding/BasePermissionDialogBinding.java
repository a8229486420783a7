package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for the permission declare dialog binding: title, explanation, the list of permission tips
 * and the confirm button.
 */
public abstract class BasePermissionDialogBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvPermissions;
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTitle;

    /**
     * PermissionDialogBinding passes rv_perm_list, tv_agree, tv_perm_tip and tv_perm_title in this
     * order.
     */
    public BasePermissionDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView rvPermissions
            , TextView btnConfirm
            , TextView tvContent
            , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvPermissions = rvPermissions;
        this.btnConfirm = btnConfirm;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }
}
