/*
 * Routes Alipay results for PlanetPointPresent. Every outcome's result info goes to the debug log,
 * and a successful payment's info is also forwarded to the presenter's view through paySuccess.
 */
package com.prinetra.yyxyshcool.ui.present

import com.blankj.utilcode.util.LogUtils
import com.prinetra.campus.paylibrary.AliPayHelper

internal class AliPayCallback(private val present: PlanetPointPresent) : AliPayHelper.OnAliPayListener {
    override fun onPayFailed(resultInfo: String) {
        LogUtils.d(resultInfo)
    }

    override fun onPayCancelled(resultInfo: String) {
        LogUtils.d(resultInfo)
    }

    /**
     * Only success reaches the view. Failure and cancellation are only logged.
     */
    override fun onPaySuccess(resultInfo: String) {
        LogUtils.d("支付成功：%s", resultInfo)
        present.view.paySuccess(resultInfo)
    }
}
