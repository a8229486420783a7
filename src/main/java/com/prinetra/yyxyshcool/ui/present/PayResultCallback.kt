package com.prinetra.yyxyshcool.ui.present

import f.c.a.a.n
import f.common.pay.helper.AliPayHelper

internal class PayResultCallback(private val present: PlanetPointPresent) : AliPayHelper.OnAliPayListener {
    override fun onPayFailed(resultInfo: String) {
        n.j(resultInfo)
    }

    override fun onPayCancelled(resultInfo: String) {
        n.j(resultInfo)
    }

    /**
     * Only success reaches the view. Failure and cancellation are only passed to n.j.
     */
    override fun onPaySuccess(resultInfo: String) {
        n.j("支付成功：%s", resultInfo)
        present.view.paySuccess(resultInfo)
    }
}
