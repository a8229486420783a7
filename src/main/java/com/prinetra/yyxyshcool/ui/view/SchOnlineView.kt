/*
 * Receives the results of watching a school's live monitoring. These are the viewer id and its
 * renewal, the play and voice URLs, the monitoring detail, the watch count, the server time and
 * the open time periods, plus the watermark and forbid values. Loading, heartbeat and view-record
 * failures each arrive as a message callback of their own.
 */
package com.prinetra.yyxyshcool.ui.view

import com.prinetra.common_work.bean.MonitoringDetailBean
import com.prinetra.yyxyshcool.bean.TimePeriod

/**
 * 学校在线监控观看页面：SchOnlinePresent 的回调
 */
interface SchOnlineView {
    fun onViewRecordError(msg: String?)

    fun onViewerIdReceived(watchViewId: String?)

    fun onPlayUrlReceived(url: String?)

    fun onLoadFailed(errMsg: String?)

    fun onHkVoiceUrlSuccess(voiceUrl: String?)

    fun onMonitoringDetailLoaded(detail: MonitoringDetailBean)

    fun onWatchCount(count: String?)

    fun onHeartbeatError(msg: String?)

    fun onViewerIdRenewed(msg: String?)

    fun onServerTimeReceived(serverTime: Long)

    fun onOpenTimePeriods(periods: List<TimePeriod>)

    fun updateWatermark(watermark: Int?, forbid: Int?)
}
