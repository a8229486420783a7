package com.prinetra.common_work.okGo.httpOkGo.base;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.prinetra.common_work.dialog.CommonDialogUtil;

/**
 * A JsonCallback that shows the loading dialog while its request runs (when isShowProgressDialog()
 * and the context is a live activity) and reports through onSimpleSuccess / onSimpleError.
 */
public class JsonDialogCallback<T> extends JsonCallback<T> {
    private final Context context;
    private CommonDialogUtil.DefaultProgressDialog dialog;

    public JsonDialogCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (isShowProgressDialog() && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new CommonDialogUtil.DefaultProgressDialog(context);
            dialog.show();
            if (isCanCancelDialogClickOutSide()) {
                dialog.setCanceledOnTouchOutside(true);
            }
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void afterConvertSuccess(T t) {
    }

    @Override
    public void onSuccess(Response<T> response) {
        super.onSuccess(response);
        onSimpleSuccess(response);
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        onSimpleError(response);
    }

    public void onSimpleSuccess(Response<T> response) {
    }

    public void onSimpleError(Response<T> response) {
    }

    public boolean isShowProgressDialog() {
        return true;
    }

    /**
     * Whether a touch outside the loading dialog closes it (the request goes on).
     */
    public boolean isCanCancelDialogClickOutSide() {
        return true;
    }
}
