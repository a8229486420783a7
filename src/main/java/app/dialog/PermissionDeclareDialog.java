/*
 * Shows a permission notice that names the app and lists permission tips, and it can only be
 * closed through its confirm button. Callers set appName, permissions and callback before show(),
 * because onBindView reads them when the dialog is built.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.prinetra.common_work.bean.PermissionTipBean;
import com.prinetra.yyxyshcool.R;

import app.databinding.BasePermissionDialogBinding;
import app.ui.adapter.PermissionTipAdapter;
import common.callback.Callback;

import java.util.Collections;
import java.util.List;

/**
 * 权限申明dialog
 */
public class PermissionDeclareDialog extends BaseDialog{
    public String appName;

    public Callback<Void> callback;
    public List<PermissionTipBean> permissions= Collections.emptyList();

    public PermissionDeclareDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permission_declare;
    }

    @Override
    public void onBindView(Dialog dialog, ViewDataBinding binding) {
        // Both Back and outside touches are blocked, so onConfirmClick is the only dismiss path.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        var dialogBinding=(BasePermissionDialogBinding)binding;
        // A null appName prints as the text null through String.format.
        dialogBinding.tvTitle.setText(String.format("欢迎使用%s",appName));
        dialogBinding.tvContent.setText(String.format("在您使用%s时，部分功能可能需要您自行开启一下权限：",appName));

        // setupPermissionTips creates the adapter, which is then read back from the RecyclerView.
        // The null check skips filling it if no adapter was attached.
        PermissionTipAdapter.setupPermissionTips(dialogBinding.rvPermissions);
        var adapter = (PermissionTipAdapter) dialogBinding.rvPermissions.getAdapter();
        if(adapter!=null){
            adapter.updatePermissionTips(permissions);
        }

        dialogBinding.btnConfirm.setOnClickListener(v->onConfirmClick(dialog,v));
    }


    private void onConfirmClick(Dialog dialog, View v){
        // The callback runs with a null argument before the dialog is dismissed.
        if(callback!=null){
            callback.call(null);
        }
        dialog.dismiss();
    }

    public void setCallback(Callback<Void> callback) {
        this.callback = callback;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPermissions(List<PermissionTipBean> permissions) {
        this.permissions = permissions;
    }
}
