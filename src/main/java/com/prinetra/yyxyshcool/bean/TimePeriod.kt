package com.prinetra.yyxyshcool.bean

/**
 * 开放时间段，时间为 HH:mm 或 HH:mm:ss
 */
data class TimePeriod(val beginTime: String, val endTime: String)
