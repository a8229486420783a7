/*
 * Guards an action that needs permissions. It builds a label for each camera, storage,
 * audio-recording or phone permission that is requested and not granted, and joins the labels into
 * a prompt. If no label was collected, or the device is below Android 6.0 (M), the callback runs
 * at once. Otherwise a full check of every requested permission chooses between running the
 * callback and showing a two-button XPopup warning whose confirm button runs it. The two
 * checkAndNotice overloads differ only in the dialog body: a generic settings hint, or a
 * caller-supplied function description.
 */
package com.prinetra.common_work.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.prinetra.common_work.dialog.DialogWarmingTwoBtn;

import com.lxj.xpopup.XPopup;

/**
 * 权限相关util
 */
public class NoticePerPurUtil {
    /**
     * Both %s slots receive the same joined label.
     */
    private static String contentStr = "该操作需要使用%s，请开启%s权限以继续使用此功能。你可以通过系统“设置”进行权限的管理";
    /**
     * The first %s receives the function description, the second the joined label.
     */
    private static String functionContentStr = "为了实现%s功能，需要访问您的%s权限，您如果拒绝开启，将无法使用上述功能";
    private static String titleStr = "%s权限授权提示";


    /**
     * Within one checkAndNotice call it is run directly or from the confirm button, never both.
     */
    public interface NoticeCallback {
        void action();
    }

    /**
     * 检查是否具有权限并提示
     */
    public static void checkAndNotice(Activity act, NoticeCallback callback, String... permissions) {
        PackageManager pm = act.getPackageManager();
        StringBuilder tempStrBuilder = new StringBuilder();
        // A permission outside these four adds no label, but haveAllPermissions below still checks
        // it.
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.CAMERA)) {
                if (pm.checkPermission(Manifest.permission.CAMERA, act.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    //相机
                    tempStrBuilder.append("相机、");
                }

            } else if(permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Read and write storage both test WRITE_EXTERNAL_STORAGE, and the contains check
                // adds "存储" at most once, so requesting both gives one label.
                if (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, act.getPackageName()) != PackageManager.PERMISSION_GRANTED && !tempStrBuilder.toString().contains("存储")) {
                    tempStrBuilder.append("存储、");
                }

            }else if(permission.equals(Manifest.permission.RECORD_AUDIO)){
                if (pm.checkPermission(Manifest.permission.RECORD_AUDIO, act.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    tempStrBuilder.append("录音、");
                }
            }else if(permission.equals(Manifest.permission.CALL_PHONE)){
                if (pm.checkPermission(Manifest.permission.CALL_PHONE, act.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    tempStrBuilder.append("电话、");
                }
            }
        }
        if (!TextUtils.isEmpty(tempStrBuilder.toString())) {
            // Drops the trailing separator, so "相机、录音、" becomes "相机、录音".
            tempStrBuilder = new StringBuilder(tempStrBuilder.substring(0, tempStrBuilder.length() - 1));
        }

        // An empty label or a pre-M device skips the dialog and runs the callback directly.
        if (!TextUtils.isEmpty(tempStrBuilder)&&(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ) {
            String title = String.format(titleStr, tempStrBuilder);
            String content = String.format(contentStr, tempStrBuilder, tempStrBuilder);
            // A second check over every requested permission through ContextCompat; if all pass, the
            // callback runs and no dialog is shown.
            if (haveAllPermissions(act, permissions)) {
                if (callback != null)
                    callback.action();
            } else {
                // Dismissing the dialog by dragging or by touching outside it leaves the callback
                // unrun.
                DialogWarmingTwoBtn dialogWarmingTwoBtn = new DialogWarmingTwoBtn(act, title, content);
                dialogWarmingTwoBtn.setConfirmClick(v -> {
                    if (callback != null)
                        callback.action();
                });
                new XPopup.Builder(act)
                        .enableDrag(true)
                        .dismissOnTouchOutside(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(dialogWarmingTwoBtn)
                        .show();
            }
        } else {
            if (callback != null)
                callback.action();
        }
    }
    /**
     * Stops at the first permission that is not granted; an empty list returns true.
     */
    public static boolean haveAllPermissions(Activity act, String... permissions) {
        boolean have = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(act, permission) != PackageManager.PERMISSION_GRANTED) {
                have = false;
                break;
            }
        }
        return have;
    }

    /**
     * 检查是否具有权限并提示
     */
    public static void checkAndNotice(Activity act,String functionDes, NoticeCallback callback, String... permissions) {
        PackageManager pm = act.getPackageManager();
        StringBuilder tempStrBuilder = new StringBuilder();
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.CAMERA)) {
                if (pm.checkPermission(Manifest.permission.CAMERA, act.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    //相机
                    tempStrBuilder.append("相机、");
                }

            } else if(permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, act.getPackageName()) != PackageManager.PERMISSION_GRANTED && !tempStrBuilder.toString().contains("存储")) {
                    tempStrBuilder.append("存储、");
                }

            }else if(permission.equals(Manifest.permission.RECORD_AUDIO)){
                if (pm.checkPermission(Manifest.permission.RECORD_AUDIO, act.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    tempStrBuilder.append("录音、");
                }
            }else if(permission.equals(Manifest.permission.CALL_PHONE)){
                if (pm.checkPermission(Manifest.permission.CALL_PHONE, act.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    tempStrBuilder.append("电话、");
                }
            }
        }
        if (!TextUtils.isEmpty(tempStrBuilder.toString())) {
            tempStrBuilder = new StringBuilder(tempStrBuilder.substring(0, tempStrBuilder.length() - 1));
        }

        if (!TextUtils.isEmpty(tempStrBuilder)&&(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ) {
            String title = String.format(titleStr, tempStrBuilder);
            // String.format writes a null functionDes as the text "null".
            String content = String.format(functionContentStr,functionDes, tempStrBuilder);
            if (haveAllPermissions(act, permissions)) {
                if (callback != null)
                    callback.action();
            } else {
                DialogWarmingTwoBtn dialogWarmingTwoBtn = new DialogWarmingTwoBtn(act, title, content);
                dialogWarmingTwoBtn.setConfirmClick(v -> {
                    if (callback != null)
                        callback.action();
                });
                new XPopup.Builder(act)
                        .enableDrag(true)
                        .dismissOnTouchOutside(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(dialogWarmingTwoBtn)
                        .show();
            }
        } else {
            if (callback != null)
                callback.action();
        }
    }
}
