/*
 * Requests runtime permissions from a FragmentActivity and reports the outcome through one of
 * three callbacks. requestPermissions first narrows the list through PermissionUtil and answers at
 * once when nothing is missing. Otherwise it registers a one-off launcher on the activity's result
 * registry, launches it, and sorts the result into granted, refused this time, or refused for
 * good. requestPermission wraps it and sends both kinds of refusal to one callback.
 */
package com.prinetra.yyxyshcool.permission

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import app.permission.PermissionUtil
import java.util.concurrent.atomic.AtomicInteger

/**
 * 运行时权限申请。只申请本系统版本支持且在清单中声明过的权限；都已授予时直接回调 onGranted。
 * 可以在任意线程调用，申请和回调都在主线程进行。
 */
object PermissionHelper {

    /**
     * Gives each registration its own key, so overlapping requests do not replace each other's
     * callbacks in the registry.
     */
    private val requestSeq = AtomicInteger()

    /**
     * @param onNotGranted 用户这次拒绝了（以后还可以再申请）
     * @param onDenied 用户拒绝且不再询问的权限，需要到系统设置中打开
     * @param onGranted 全部授予
     */
    @JvmStatic
    fun requestPermissions(
        activity: FragmentActivity,
        permissions: Array<String>,
        onNotGranted: () -> Unit,
        onDenied: (List<String>) -> Unit,
        onGranted: () -> Unit
    ) {
        activity.runOnUiThread {
            val declared = PermissionUtil.filterDeclaredPermissions(activity, permissions)
            if (PermissionUtil.areAllGranted(activity, *declared)) {
                onGranted()
                return@runOnUiThread
            }
            // Declared before register so the result callback can reach the launcher and
            // unregister it once the result has arrived.
            var launcher: ActivityResultLauncher<Array<String>>? = null
            launcher = activity.activityResultRegistry.register(
                "PermissionHelper#" + requestSeq.incrementAndGet(),
                ActivityResultContracts.RequestMultiplePermissions()
            ) {
                launcher?.unregister()
                // Refusal is read again from the current grant state rather than from the result
                // map. A refused permission whose rationale can no longer be shown counts as
                // never-ask-again.
                val refused = declared.filter { !PermissionUtil.isPermissionGranted(activity, it) }
                val neverAskAgain = refused.filter { !ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
                when {
                    // Never-ask-again wins over a plain refusal. If one permission is refused for
                    // good and another only this time, onDenied gets just the first.
                    refused.isEmpty() -> onGranted()
                    neverAskAgain.isNotEmpty() -> onDenied(neverAskAgain)
                    else -> onNotGranted()
                }
            }
            launcher.launch(declared)
        }
    }

    /**
     * 拒绝（无论是否不再询问）都回调 onDenied
     */
    @JvmStatic
    fun requestPermission(
        activity: FragmentActivity,
        permissions: Array<String>,
        onDenied: () -> Unit,
        onGranted: () -> Unit
    ) {
        // The list of never-ask-again permissions is dropped, so the caller cannot tell which case
        // happened.
        requestPermissions(activity, permissions, onDenied, { onDenied() }, onGranted)
    }
}
