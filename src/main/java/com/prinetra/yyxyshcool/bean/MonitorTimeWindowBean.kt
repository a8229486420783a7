/*
 * Either bound may be null; nothing here parses or checks them.
 */
package com.prinetra.yyxyshcool.bean

/**
 * 监控设备的一个时段（服务器时间字符串）
 */
class MonitorTimeWindowBean {
    var beginTime: String? = null
    var endTime: String? = null
}
