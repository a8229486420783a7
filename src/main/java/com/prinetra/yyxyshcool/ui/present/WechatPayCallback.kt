package com.prinetra.yyxyshcool.ui.present

import f.c.a.a.y
import f.common.pay.helper.WechatPayHelper

internal class WechatPayCallback(private val present: PlanetPointPresent) : WechatPayHelper.OnWechatPayListener {
    /**
     * Errors never reach the view. Status values are forwarded to it unchanged.
     */
    override fun onPayError(errorCode: Int) {
        val code = String.format("错误码:%s", errorCode)
        y.s(code)
    }

    override fun onPayStatus(status: Int) {
        present.view.showPayStatus(status)
    }

}
