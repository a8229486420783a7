package com.prinetra.common_work

/**
 * Shared keys and settings.
 */
object BaseConstants {
    /**
     * Intent extra holding the page address a web screen opens.
     */
    val URL = "url"

    /**
     * OkGo timeouts in milliseconds: for ordinary calls, and the longer ones while a file uploads.
     */
    val OKGO_CONNECTTIMEOUT = 15_000L
    val OKGO_READTIMEOUT = 15_000L
    val OKGO_WRITETIMEOUT = 15_000L
    val OKGO_CONNECTTIMEOUT_FOR_UPLOAD_FILE = 30_000L
    val OKGO_READTIMEOUT_FOR_UPLOAD_FILE = 120_000L
    val OKGO_WRITETIMEOUT_FOR_UPLOAD_FILE = 120_000L
}
