/*
 * One background pass builds a single semicolon-separated report line and logs it at debug level
 * under H5NetworkDiagnostics. The steps run in order: time, device, page and network type, then a
 * DNS lookup of the page host, then a HEAD request to the page. The report ends early when there
 * is no host or DNS fails. The running flag makes overlapping calls return at once until the pass
 * finishes.
 */
package com.prinetra.yyxyshcool.diagnostics

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import com.prinetra.common_work.utils.LogUtilHt
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * H5 页面加载超时后，用户点击刷新时收集网络诊断信息（网络类型、域名解析、页面可达性及耗时）并上报到日志。
 * 同一时间只进行一次诊断，诊断在后台线程进行。
 */
object H5NetworkDiagnosticsCoordinator {
    private const val TAG = "H5NetworkDiagnostics"
    private const val TIMEOUT_MS = 5000

    /**
     * Set by compareAndSet before the thread starts and cleared in finally, so a pass that throws
     * still frees the next call.
     */
    private val running = AtomicBoolean(false)

    fun uploadDiagnostics(activity: Activity, pageUrl: String?) {
        if (!running.compareAndSet(false, true)) {
            return
        }
        // Only the application context reaches the thread, so the activity is not held while the
        // checks run.
        val appContext = activity.applicationContext
        Thread {
            try {
                LogUtilHt.d(TAG, collect(appContext, pageUrl))
            } finally {
                running.set(false)
            }
        }.start()
    }

    private fun collect(context: Context, pageUrl: String?): String {
        val report = StringBuilder()
        report.append("time=")
            .append(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()))
        report.append("; device=").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
            .append(" Android ").append(Build.VERSION.RELEASE)
        report.append("; page=").append(pageUrl)
        report.append("; network=").append(networkType(context))

        // A null page URL, or one without a host such as "about:blank", ends the report here.
        val host = pageUrl?.let { Uri.parse(it).host }
        if (host.isNullOrEmpty()) {
            return report.append("; dns=skipped(no host)").toString()
        }
        var start = System.currentTimeMillis()
        try {
            // The elapsed time covers the lookup of all addresses; a null hostAddress shows as
            // empty.
            val addresses = InetAddress.getAllByName(host).joinToString(",") { it.hostAddress ?: "" }
            report.append("; dns=").append(host).append("->").append(addresses)
                .append(" (").append(System.currentTimeMillis() - start).append("ms)")
        } catch (e: Exception) {
            return report.append("; dns=failed(").append(e.javaClass.simpleName).append(": ")
                .append(e.message).append(')').toString()
        }

        start = System.currentTimeMillis()
        var connection: HttpURLConnection? = null
        try {
            // A scheme that is not HTTP fails here or at the cast and is reported under
            // http=failed.
            connection = URL(pageUrl).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.requestMethod = "HEAD"
            // Reading responseCode sends the request, so the timing covers connect plus reply,
            // each capped at 5000 ms.
            report.append("; http=").append(connection.responseCode)
                .append(" (").append(System.currentTimeMillis() - start).append("ms)")
        } catch (e: Exception) {
            report.append("; http=failed(").append(e.javaClass.simpleName).append(": ")
                .append(e.message).append(')')
        } finally {
            connection?.disconnect()
        }
        return report.toString()
    }

    @Suppress("DEPRECATION")
    private fun networkType(context: Context): String {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo ?: return "none"
        return if (info.isConnected) info.typeName else "disconnected(" + info.typeName + ")"
    }
}
