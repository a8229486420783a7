package com.prinetra.common_work.kExt

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * A click listener that ignores clicks coming within [interval] ms of the last one it took.
 */
fun View.clickWithThrottle(interval: Long = 600L, action: () -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= interval) {
            lastClickTime = now
            action()
        }
    }
}

/**
 * Opens the dialer with the number filled in.
 */
fun takePhone(context: Context, phoneNum: String) {
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum"))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
