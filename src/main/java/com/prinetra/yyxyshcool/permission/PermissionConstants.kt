/*
 * Holds the runtime permission names each feature asks for, as read-only properties of one
 * singleton. Each getter builds a new array on every read, so a caller can change the array it
 * gets without affecting later reads. The storage set is the one property whose content depends on
 * the running API level.
 */
package com.prinetra.yyxyshcool.permission

import android.Manifest
import android.os.Build

/**
 * 各功能需要的运行时权限
 */
object PermissionConstants {

    // 人脸识别：相机
    val faceDetectPermissions: Array<String>
        get() = arrayOf(Manifest.permission.CAMERA)

    // 录音
    val audioRecordPermissions: Array<String>
        get() = arrayOf(Manifest.permission.RECORD_AUDIO)

    // 录像：相机和麦克风
    val videoCapturePermissions: Array<String>
        get() = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    // 相册、文件（Android 13 起为图片和视频权限）
    val storagePermissions: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 on, media access is requested as separate image and video read
            // permissions, and no write permission is asked for.
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

    val cameraPermissions: Array<String>
        get() = arrayOf(Manifest.permission.CAMERA)

    // 语音对讲、麦克风
    val microphonePermissions: Array<String>
        get() = arrayOf(Manifest.permission.RECORD_AUDIO)

    val callPhonePermissions: Array<String>
        get() = arrayOf(Manifest.permission.CALL_PHONE)
}
