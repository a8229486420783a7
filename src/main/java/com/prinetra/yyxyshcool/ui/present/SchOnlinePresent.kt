/*
 * Presenter for a school camera-watching screen: it fetches preview and talk stream URLs, device
 * detail and viewer counts, and it opens, renews and closes a view record, passing each result to
 * the attached view through `view?`, so nothing is delivered once the view is detached. Every
 * success callback first runs `syncServerTime`, which reads the HTTP Date header and hands that
 * time to the view. The three view-record calls swap the shared OkGo token header around their
 * request. `pollOpenTime` finds one device in the teacher's device list. It turns that device's
 * time windows into display strings through `toTimePeriods`, `formatTime` and `parseTime`, then
 * applies the device's watermark and screen-capture flags.
 */
package com.prinetra.yyxyshcool.ui.present

import android.content.Context

import com.prinetra.common_work.bean.CamerasUrlResBean
import com.prinetra.common_work.bean.MonitoringDetailBean
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.yyxyshcool.bean.MonitorTimeWindowBean
import com.prinetra.yyxyshcool.bean.PageInfoMonitorDeviceBean
import com.prinetra.yyxyshcool.bean.TimePeriod
import com.prinetra.yyxyshcool.http.HttpSet
import com.prinetra.yyxyshcool.ui.view.SchOnlineView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import app.core.mvp.presenter.BasePresenter

/**
 * @描述 学校在线监控观看：播放地址、设备信息、在线人数与观看记录
 */
class SchOnlinePresent : BasePresenter<SchOnlineView>() {

    /**
     * Opens a view record for the device. On success, the response body's message string goes to
     * `onViewerIdReceived`.
     */
    fun addViewRecord( context: Context, newToken: String, schoolId: String, deviceId: String) {
        // The token header is shared by every OkGo request. It is swapped in while this call is
        // made (the request copies the headers then) and put back at once, so other requests keep
        // their token.
        val oldToken = OkGo.getInstance().commonHeaders["token"]
        OkGo.getInstance().commonHeaders.put("token", newToken)
        HttpSet.addSchoolLineViewRecord(context, schoolId, deviceId, "1", object : JsonCallback<JavaBaseBean<String>>(){

            override fun onError(response: Response<JavaBaseBean<String>>) {
                super.onError(response)
                val msg = response.exception?.message
                // A missing or empty exception message reaches the view as null, never as an empty
                // string.
                view?.onViewRecordError(if (msg.isNullOrEmpty()) null else msg)
            }

            override fun onSuccess(response: Response<JavaBaseBean<String>>?) {
                super.onSuccess(response)
                syncServerTime(response)
                val bean: JavaBaseBean<String>? = response?.body()
                view?.onViewerIdReceived(bean?.message)
            }

            override fun afterConvertSuccess(bean: JavaBaseBean<String>?) {
            }
        })
        OkGo.getInstance().commonHeaders.put("token", oldToken)
    }

    /**
     * Closes the view record `viewId` under `newToken`. `callback` runs after both success and
     * error, so the caller continues whatever the outcome. The response body is not read.
     */
    fun exitViewRecord( context: Context, newToken: String, schoolId: String, viewId: String, callback: () -> Unit) {
        val oldToken = OkGo.getInstance().commonHeaders["token"]
        OkGo.getInstance().commonHeaders.put("token", newToken)
        HttpSet.endSchoolLineViewRecord(context, schoolId, viewId, object : JsonCallback<JavaBaseBean<String>>(){
            override fun onError(response: Response<JavaBaseBean<String>>?) {
                super.onError(response)
                callback()
            }

            override fun onSuccess(response: Response<JavaBaseBean<String>>?) {
                super.onSuccess(response)
                syncServerTime(response)
                callback()
            }

            override fun afterConvertSuccess(bean: JavaBaseBean<String>?) {
            }
        })
        OkGo.getInstance().commonHeaders.put("token", oldToken)
    }

    fun getPlayUrl( context: Context, deviceId: String, cameraIndexCode: String) {
        HttpSet.getCamerasPreviewURLs(context, deviceId, cameraIndexCode, "rtsp",object : JsonCallback<JavaBaseBean<CamerasUrlResBean>>() {
            override fun onError(response: com.lzy.okgo.model.Response<JavaBaseBean<CamerasUrlResBean>>) {
                super.onError(response)
            }

            override fun onSuccess(response: com.lzy.okgo.model.Response<JavaBaseBean<CamerasUrlResBean>>) {
                syncServerTime(response)
                val bean = response.body()
                // Picks the first available outcome in order: the stream URL goes to
                // `onPlayUrlReceived`; otherwise the server's `msg` goes to `onLoadFailed`;
                // otherwise the fixed failure text is used.
                bean?.message?.data?.url?.let { view?.onPlayUrlReceived(it) } ?: run {
                    response.body()?.message?.msg?.let { view?.onLoadFailed(it) }
                        ?: view?.onLoadFailed("获取视频播放地址失败")
                }
            }

            override fun afterConvertSuccess(bean: JavaBaseBean<CamerasUrlResBean>) {
            }
        })
    }


    fun getVoiceUrl( context: Context, deviceId: String, cameraIndexCode: String) {
        HttpSet.getCamerasTalkURLs(context, deviceId, cameraIndexCode, "rtsp",object : JsonCallback<JavaBaseBean<CamerasUrlResBean>>() {
            override fun onError(response: com.lzy.okgo.model.Response<JavaBaseBean<CamerasUrlResBean>>) {
                super.onError(response)
            }

            override fun onSuccess(response: com.lzy.okgo.model.Response<JavaBaseBean<CamerasUrlResBean>>) {
                syncServerTime(response)
                // The talk URL is passed on even when it is null, so the view receives a callback
                // whether or not a URL came back.
                view?.onHkVoiceUrlSuccess(response.body()?.message?.data?.url)
            }

            override fun afterConvertSuccess(bean: JavaBaseBean<CamerasUrlResBean>) {
            }
        })
    }


    fun getMonitoringDetail( context: Context, deviceId: String) {
        HttpSet.getDeviceInfo(context, deviceId,object : JsonCallback<JavaBaseBean<MonitoringDetailBean>>() {
            override fun onError(response: com.lzy.okgo.model.Response<JavaBaseBean<MonitoringDetailBean>>) {
                super.onError(response)
            }

            override fun onSuccess(response: com.lzy.okgo.model.Response<JavaBaseBean<MonitoringDetailBean>>) {
                syncServerTime(response)
                // Unlike the other callbacks, `body()` is read here without a null-safe call
                // before its message is passed to the view.
                view?.onMonitoringDetailLoaded(response.body().message)
            }

            override fun afterConvertSuccess(bean: JavaBaseBean<MonitoringDetailBean>) {
            }
        })
    }


    fun refreshWatchInfo( context: Context, schoolId: String, deviceId: String) {
        HttpSet.getOnlineUserNum(context, schoolId, deviceId, "0",object : JsonCallback<JavaBaseBean<String>>() {
            override fun onError(response: com.lzy.okgo.model.Response<JavaBaseBean<String>>) {
                super.onError(response)
            }

            override fun onSuccess(response: com.lzy.okgo.model.Response<JavaBaseBean<String>>) {
                syncServerTime(response)
                // The count arrives as the message string and is passed on unparsed, possibly
                // null.
                view?.onWatchCount(response.body()?.message)
            }

            override fun afterConvertSuccess(bean: JavaBaseBean<String>) {
            }
        })
    }

    fun sendViewHeartbeat( context: Context, newToken: String, schoolId: String, deviceId: String, viewId: String) {
        // When any argument is empty, the method returns before any request or token change, and
        // the view gets no heartbeat callback.
        if (newToken.isEmpty() || schoolId.isEmpty() || deviceId.isEmpty() || viewId.isEmpty()) return
        val oldToken = OkGo.getInstance().commonHeaders["token"]
        OkGo.getInstance().commonHeaders.put("token", newToken)
        HttpSet.heartbeatSchoolLineViewRecord(context, schoolId, deviceId, "1", viewId, object : JsonCallback<JavaBaseBean<String>>(){

            override fun onError(response: Response<JavaBaseBean<String>>) {
                super.onError(response)
                val msg = response.exception?.message
                view?.onHeartbeatError(if (msg.isNullOrEmpty()) null else msg)
            }

            override fun onSuccess(response: Response<JavaBaseBean<String>>?) {
                super.onSuccess(response)
                syncServerTime(response)
                val bean: JavaBaseBean<String>? = response?.body()
                // The message of a successful heartbeat is passed on as the renewed viewer id.
                view?.onViewerIdRenewed(bean?.message)
            }

            override fun afterConvertSuccess(bean: JavaBaseBean<String>?) {
            }
        })
        OkGo.getInstance().commonHeaders.put("token", oldToken)
    }

    /** 把服务器时间字符串格式化为 HH:mm 或 HH:mm:ss，无法解析时返回 null。 */
    private fun formatTime(value: String): String? {
        // The string is parsed into a local-time Calendar; if no pattern in `parseTime` accepts
        // it, null is returned. For example, "08:05" gives "08:05", and a "...T00:30:15Z" value on
        // a UTC+8 device gives "08:30:15".
        val calendar = parseTime(value) ?: return null
        val hour = calendar.get(java.util.Calendar.HOUR_OF_DAY)
        val minute = calendar.get(java.util.Calendar.MINUTE)
        val second = calendar.get(java.util.Calendar.SECOND)
        // Seconds are shown only when nonzero. A value parsed by the "HH:mm" pattern always has
        // zero seconds, so it always comes out as HH:mm.
        return if (second == 0) {
            String.format(java.util.Locale.getDefault(), "%02d:%02d", hour, minute)
        } else {
            String.format(java.util.Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second)
        }
    }

    private fun toTimePeriods(list: List<MonitorTimeWindowBean>): List<TimePeriod> {
        // A window is dropped when either end is null or cannot be parsed, so the output can be
        // shorter than the input. The order of the windows is kept.
        return list.mapNotNull { w ->
            val start = w.beginTime?.let { formatTime(it) }
            val end = w.endTime?.let { formatTime(it) }
            if (start != null && end != null) TimePeriod(start, end) else null
        }
    }

    /**
     * Only the HTTP Date header is used, not the body. A missing or unparsable header sends
     * nothing to the view. Despite its name, `offsetMillis` holds the header's absolute time in
     * epoch milliseconds.
     */
    fun syncServerTime(response: Response<*>?) {
        val dateStr = response?.rawResponse?.header("Date") ?: return
        val offsetMillis = parseHttpDate(dateStr) ?: return
        view?.onServerTimeReceived(offsetMillis)
    }

    private fun parseHttpDate(value: String): Long? {
        return try {
            // The pattern follows the RFC 1123 HTTP-date form. `Locale.US` lets English day and
            // month names parse on any device locale. A new formatter is built per call, so
            // callbacks share none.
            val format = java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", java.util.Locale.US)
            format.timeZone = java.util.TimeZone.getTimeZone("GMT")
            format.parse(value)?.time
        } catch (_: Exception) {
            null
        }
    }

    /** 解析服务器返回的时间字符串为 Calendar。
     *  带 Z 的时间按 UTC 解析，取时分秒时按本地时区换算。 */
    private fun parseTime(value: String): java.util.Calendar? {
        // Patterns are tried in order and the first successful parse wins. Any exception only
        // moves on to the next pattern.
        val v = value.trim()
        val utcPatterns = arrayOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
        )
        for (pattern in utcPatterns) {
            try {
                val fmt = java.text.SimpleDateFormat(pattern, java.util.Locale.US)
                // The 'Z' in these patterns is a quoted literal, so the parser reads no zone from
                // it. Setting UTC here is what makes these values count as UTC.
                fmt.timeZone = java.util.TimeZone.getTimeZone("UTC")
                val date = fmt.parse(v) ?: continue
                // `Calendar.getInstance()` uses the device's default zone, so the later
                // HOUR_OF_DAY and MINUTE reads give local wall-clock time.
                return java.util.Calendar.getInstance().also { it.time = date }
            } catch (_: Exception) { }
        }
        // 其余格式：带时区偏移的按其偏移解析，HH:mm 按本地时区解析
        val localPatterns = arrayOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSX",
            "yyyy-MM-dd'T'HH:mm:ssX",
            "HH:mm",
        )
        for (pattern in localPatterns) {
            try {
                // `SimpleDateFormat.parse` may stop before the end of the text, so "08:30:15"
                // matches "HH:mm" and becomes 08:30. A full timestamp with no zone suffix matches
                // no pattern here or above, so it yields null.
                val date = java.text.SimpleDateFormat(pattern, java.util.Locale.US).parse(v) ?: continue
                return java.util.Calendar.getInstance().also { it.time = date }
            } catch (_: Exception) { }
        }
        return null
    }

    /**
     * 从老师可见的监控设备中找到目标设备，取其时段（直播时段优先，否则回放时段）展示在播放区，
     * 并应用老师端的水印与截屏限制。
     */
    fun pollOpenTime(
        context: Context,
        h5Token: String,
        schoolId: String,
        classId: String,
        targetDeviceId: String,
    ) {
        // `classId` may be empty, but without a token, school or target device no request is made.
        if (h5Token.isEmpty() || schoolId.isEmpty() || targetDeviceId.isEmpty()) return
        HttpSet.listTeaMonitorDevice(context, schoolId, classId, 1, 100,object : JsonCallback<JavaBaseBean<PageInfoMonitorDeviceBean>>(){

            override fun onError(response: Response<JavaBaseBean<PageInfoMonitorDeviceBean>>) {
                super.onError(response)
            }

            override fun onSuccess(response: Response<JavaBaseBean<PageInfoMonitorDeviceBean>>?) {
                syncServerTime(response)
                // The view is read once, so both calls below go to the same instance. A detached
                // view ends the handling.
                val currentView = view ?: return
                val list = response?.body()?.message?.list.orEmpty()
                val deviceId = targetDeviceId.toLongOrNull()
                // When both ids are numeric, they are compared as Long. Otherwise the row id's
                // text is compared with the trimmed target. For example, " 42" fails
                // `toLongOrNull` because of the space, then matches a row whose id is 42 through
                // the text "42".
                val row = list.find {
                    if (deviceId != null && it.deviceId != null) it.deviceId == deviceId
                    else it.deviceId?.toString() == targetDeviceId.trim()
                } ?: return
                // Live windows are used unless they are null or empty. Otherwise playback windows
                // are used, even an empty list. If both are null, the view still receives an empty
                // period list.
                val periods = row.liveTimes?.takeIf { it.isNotEmpty() }
                    ?: row.playbackTimes
                    ?: emptyList()
                currentView.onOpenTimePeriods(toTimePeriods(periods))
                // 水印显示老师标签、禁止截屏
                currentView.updateWatermark(row.watermarkDisplayTeacher, row.forbidScreenCaptureTeacher)
            }

            override fun afterConvertSuccess(bean: JavaBaseBean<PageInfoMonitorDeviceBean>) {
            }
        })
    }
}
