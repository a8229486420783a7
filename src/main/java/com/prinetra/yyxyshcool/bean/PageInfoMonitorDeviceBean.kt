/*
 * Plain holders for a page of monitor devices; every field is nullable, so a missing list or
 * setting stays null rather than taking a default.
 */
package com.prinetra.yyxyshcool.bean

/**
 * 老师可见的监控设备分页列表
 */
class PageInfoMonitorDeviceBean {
    var list: List<MonitorDevice>? = null

    class MonitorDevice {
        var deviceId: Long? = null

        // 直播时段
        var liveTimes: List<MonitorTimeWindowBean>? = null

        // 回放时段
        var playbackTimes: List<MonitorTimeWindowBean>? = null

        // 水印显示老师标签：0 关闭，1 开启
        var watermarkDisplayTeacher: Int? = null

        // 禁止截屏：0 关闭，1 开启
        var forbidScreenCaptureTeacher: Int? = null
    }
}
