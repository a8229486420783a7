/*
 * Relays WeChat pay results: an error code becomes a short toast, and each status update goes to
 * the presenter's view.
 */
package com.prinetra.yyxyshcool.ui.present

import com.blankj.utilcode.util.ToastUtils
import com.prinetra.campus.paylibrary.WechatPayHelper

internal class WechatPayCallback(private val present: PlanetPointPresent) : WechatPayHelper.OnWechatPayListener {
    override fun onPayError(errorCode: Int) {
        // For example, error code 5 produces the toast text "错误码:5".
        val message = String.format("错误码:%s", errorCode)
        ToastUtils.showShort(message)
    }

    override fun onPayStatus(status: Int) {
        present.view.showPayStatus(status)
    }

}
