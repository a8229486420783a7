/*
 * Builds two-button AlertDialogs whose buttons close the dialog only when their check allows it.
 * showConfirmDialog wraps Kotlin lambdas as ResultChecker and hands them to showDialog, which
 * first moves itself onto the main thread.
 */
package app.common.core.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import app.verify.callback.ResultChecker;

import kotlin.jvm.functions.Function0;

/**
 * 提示对话框。按钮的回调返回 true 时关闭对话框；回调为 null 的按钮直接关闭对话框。
 * 可以在任意线程调用，对话框总在主线程显示。
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /**
     * 带“取消”“确定”两个按钮的确认框
     */
    public static void showConfirmDialog(Context context, String title, String message,
                                         Function0<Boolean> onConfirm, Function0<Boolean> onCancel) {
        showDialog(context, title, message, "取消", "确定", toChecker(onConfirm), toChecker(onCancel));
    }

    /**
     * 左边为取消按钮（cancelText），右边为确认按钮（confirmText）
     */
    public static void showDialog(Context context, String title, String message, String cancelText,
                                  String confirmText, ResultChecker onConfirm, ResultChecker onCancel) {
        // Off the main thread, the same call is reposted to the main looper with the same
        // arguments and this call returns at once, so the dialog appears later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() ->
                    showDialog(context, title, message, cancelText, confirmText, onConfirm, onCancel));
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(confirmText, null)
                .create();
        // Buttons added by the builder dismiss the dialog on any click, so their listeners are
        // replaced here. getButton only returns the buttons once the dialog is shown, which is why
        // this is done in the OnShowListener.
        dialog.setOnShowListener(d -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (onConfirm == null || onConfirm.doVerify()) {
                    dialog.dismiss();
                }
            });
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (onCancel == null || onCancel.doVerify()) {
                    dialog.dismiss();
                }
            });
        });
        dialog.show();
    }

    private static ResultChecker toChecker(Function0<Boolean> action) {
        if (action == null) {
            return null;
        }
        return new ResultChecker() {
            @Override
            public boolean doVerify() {
                // Boolean.TRUE.equals treats a null result from the lambda like false, so the
                // dialog stays open.
                return Boolean.TRUE.equals(action.invoke());
            }
        };
    }
}
