/*
 * Loads the star point packages into the view and starts a recharge whose pay detail is handed to
 * the Alipay or WeChat pay helper. Each request passes the view's activity to HttpSet, wrapped in
 * a JsonDialogCallback built on that same activity. A list error is shown by the view, while a
 * recharge error only raises a toast. On recharge success the `detail` JSON string is parsed into
 * a bean chosen by the pay model. The pay callbacks hold this presenter, so pay results reach the
 * same view.
 */
package com.prinetra.yyxyshcool.ui.present

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.prinetra.common_work.bean.StarPoint
import com.prinetra.common_work.bean.StarPointRecharge
import com.prinetra.common_work.bean.WechatPayBean
import com.prinetra.common_work.bean.ZfbDetailPayBean
import com.prinetra.common_work.okGo.httpOkGo.base.JsonDialogCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.yyxyshcool.http.HttpSet
import com.prinetra.yyxyshcool.ui.pop.BuyPlanetPointDialog
import com.lzy.okgo.model.Response
import app.core.mvp.presenter.BasePresenter
import com.prinetra.yyxyshcool.ui.view.RechargePlanetPointView

class PlanetPointPresent : BasePresenter<RechargePlanetPointView>() {
    fun loadStarPointList() {
        HttpSet.getStarPointList(view.thisActivity, object : JsonDialogCallback<JavaBaseBean<List<StarPoint>>>(view.thisActivity) {
            override fun onSimpleError(response: Response<JavaBaseBean<List<StarPoint>>>) {
                view.showError(response.exception?.message)
            }

            override fun onSimpleSuccess(response: Response<JavaBaseBean<List<StarPoint>>>) {
                // A null body gives the view a null list.
                val javaBaseBean: JavaBaseBean<List<StarPoint>>? = response.body()
                // The list is carried in the wrapper's `message` field, not at the top level of
                // the body.
                val starPointList = javaBaseBean?.message
                view.setStarPointList(starPointList)
            }
        })
    }

    fun aiRecharge(payModel: String?, starPointId: String?) {
        // A null pay model or star point id is sent as an empty string rather than omitted.
        HttpSet.aiRecharge(
                view.thisActivity,
                payModel
                        ?: "", starPointId ?: "", object : JsonDialogCallback<JavaBaseBean<StarPointRecharge>>(view.thisActivity) {
            override fun onSimpleError(response: Response<JavaBaseBean<StarPointRecharge>>) {
                ToastUtils.showShort(response.exception?.message)
            }

            override fun onSimpleSuccess(response: Response<JavaBaseBean<StarPointRecharge>>) {
                val javaBaseBean = response.body()
                val bean = javaBaseBean?.message
                // The raw detail is logged before parsing, so a malformed payload can still be
                // seen in the log.
                LogUtils.d(bean?.detail)
                // The pay detail is parsed according to the chosen pay model
                if (payModel == BuyPlanetPointDialog.PayModel.APP_ALI.code) {
                    // Only the `body` field of the parsed Alipay detail is passed on to doAliPay.
                    val zfbDetailPayBean = Gson().fromJson(bean?.detail, ZfbDetailPayBean::class.java)
                    val body = zfbDetailPayBean.body
                    HttpSet.doAliPay(view.thisActivity, body, AliPayCallback(this@PlanetPointPresent))
                } else if (payModel == BuyPlanetPointDialog.PayModel.APP_WECHAT.code) {
                    val wechatPayBean = Gson().fromJson(bean?.detail, WechatPayBean::class.java)
                    HttpSet.doWechatPay(view.thisActivity, wechatPayBean, WechatPayCallback(this@PlanetPointPresent))
                }
            }
        })
    }
}
