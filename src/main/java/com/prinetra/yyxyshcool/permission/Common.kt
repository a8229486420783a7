/*
 * The dialog lists only permission groups not yet fully granted, one tip per group in a fixed
 * order. With none missing it is not shown and the flag stays unset, so the check runs again on
 * later entries.
 */
package com.prinetra.yyxyshcool.permission

import android.app.Activity
import app.dialog.PermissionDeclareDialog
import app.permission.PermissionUtil
import com.blankj.utilcode.util.SPUtils
import com.prinetra.common_work.bean.PermissionTipBean

/**
 * Kept in the default SPUtils file; once true, checkPermissions returns at once.
 */
private const val KEY_PERMISSION_DECLARED = "KEY_PERMISSION_DECLARED"

/**
 * 首次进入时，若还有未授予的权限，弹出权限申明框说明各权限的用途；用户点确认后不再弹出。
 * 权限本身在用到对应功能时再通过 [PermissionHelper] 申请。
 */
fun checkPermissions(activity: Activity) {
    if (SPUtils.getInstance().getBoolean(KEY_PERMISSION_DECLARED, false)) {
        return
    }
    val tips = ArrayList<PermissionTipBean>()
    if (!PermissionUtil.areAllGranted(activity, *PermissionConstants.cameraPermissions)) {
        tips.add(PermissionTipBean(0, "相机", "用于拍照、扫码、人脸识别和录制视频"))
    }
    if (!PermissionUtil.areAllGranted(activity, *PermissionConstants.microphonePermissions)) {
        tips.add(PermissionTipBean(0, "麦克风", "用于录音、录制视频和语音对讲"))
    }
    if (!PermissionUtil.areAllGranted(activity, *PermissionConstants.storagePermissions)) {
        tips.add(PermissionTipBean(0, "存储（相册）", "用于选择图片、视频和文件，以及保存图片、视频到相册"))
    }
    if (!PermissionUtil.areAllGranted(activity, *PermissionConstants.callPhonePermissions)) {
        tips.add(PermissionTipBean(0, "电话", "用于直接拨打联系电话"))
    }
    if (tips.isEmpty()) {
        return
    }
    val dialog = PermissionDeclareDialog(activity)
    dialog.setAppName(activity.applicationInfo.loadLabel(activity.packageManager).toString())
    dialog.setPermissions(tips)
    // Only this callback sets the flag, so an entry where it does not run shows the dialog again
    // next time.
    dialog.setCallback { SPUtils.getInstance().put(KEY_PERMISSION_DECLARED, true) }
    dialog.show()
}
