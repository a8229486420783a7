/*
 * Lets the user pick a planet point package and pay for it. initData installs the list adapter
 * with a selection callback and asks the presenter for packages, which arrive in setStarPointList.
 * Selecting an item updates the pay button's price and remembers the package. The pay button opens
 * BuyPlanetPointDialog, and the payment type chosen there goes to presenter.aiRecharge. A payment
 * or status result sets RESULT_OK and closes the screen, while an error shows a toast and closes
 * it too.
 */
package com.prinetra.yyxyshcool.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.bean.StarPoint
import com.prinetra.common_work.utils.PriceUtil
import com.prinetra.yyxyshcool.R
import app.databinding.CoinBaseBinding
import app.ui.adapter.PlanetPointAdapter
import com.prinetra.yyxyshcool.ui.pop.BuyPlanetPointDialog
import com.prinetra.yyxyshcool.ui.present.PlanetPointPresent
import com.prinetra.yyxyshcool.ui.view.RechargePlanetPointView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

class RechargePlanetPointActivity : BaseMvpActivity<RechargePlanetPointView, PlanetPointPresent>(), RechargePlanetPointView {


    lateinit var binding: CoinBaseBinding
    /**
     * Set only in onPointItemSelected; onBuyClick checks isInitialized before reading it.
     */
    lateinit var starPoint: StarPoint
    /**
     * A new dialog is created on each buy click; onPaymentChosen dismisses the most recent one.
     */
    lateinit var buyPlanetPointDialog: BuyPlanetPointDialog

    override fun setContentViewByBinding(layoutId: Int) {
        binding = getContentViewByBinding(layoutId) as CoinBaseBinding
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_planet_point
    }

    override fun initPresenter(): PlanetPointPresent {
        return PlanetPointPresent()
    }

    override fun isImmersionBarEnabled(): Boolean {
        return true
    }

    override fun initData() {
        // The adapter is installed before the list loads, because setStarPointList casts the
        // RecyclerView adapter to PlanetPointAdapter.
        PlanetPointAdapter.setupPlanetPoints(binding.coinRv) { position, point -> onPointItemSelected(position, point) }
        presenter.loadStarPointList()
    }

    override fun initImmersionBar() {
        immerseAndAllScreen(false)
    }

    override fun initListener() {
        binding.buyNow.setOnClickListener(::onBuyClick)
        binding.backIcon.setOnClickListener(::onBackClick)
    }

    override fun initViews(bundle: Bundle?) {
        // The statusBar view is sized to the status bar height so the content starts below it.
        setViewHeight(binding.statusBar, getStatusBarHeight())
    }

    /**
     * The list, null included, goes straight to the adapter; the cast throws if another adapter
     * has replaced the one installed in initData.
     */
    override fun setStarPointList(points: List<StarPoint>?) {
        (binding.coinRv.adapter as PlanetPointAdapter).updatePoints(points)
    }

    override fun paySuccess(resultInfo: String) {
        // Neither the pay result nor the status value is inspected; both paths report RESULT_OK to
        // the caller.
        setResult(Activity.RESULT_OK)
        finishPost()
    }

    override fun showPayStatus(result: Int) {
        setResult(Activity.RESULT_OK)
        finishPost()
    }

    /**
     * An error also closes the screen, so the user must reopen it to retry.
     */
    override fun showError(msg: String?) {
        ToastUtils.showShort(msg)
        finishPost()
    }

    private fun onPointItemSelected(position: Int, point: StarPoint?) {
        LogUtils.d("选择的是第$position" + "个item, id为" + point?.id)
        // The price shown after ￥ is whatever PriceUtil.priceInYuan returns for
        // preferentialPrice.
        binding.buyNow.text = String.format("立即支付 ￥%s", PriceUtil.priceInYuan(point?.preferentialPrice))
        // A null point throws here. starPoint is only set on selection, so onBuyClick does nothing
        // before one.
        starPoint = point!!
    }

    private fun onBuyClick(view: View) {
        // Until the list has loaded and selected a package there is nothing to buy.
        if (!::starPoint.isInitialized) return
        buyPlanetPointDialog = BuyPlanetPointDialog(activity, starPoint, ::onPaymentChosen)
        buyPlanetPointDialog.show()
    }

    private fun onPaymentChosen(payType: String, starPointId: String) {
        LogUtils.d("支付方式为$payType" + ",starPointId:" + starPointId)
        // The recharge request is sent before the dialog is dismissed.
        presenter.aiRecharge(payType, starPointId)
        buyPlanetPointDialog.dismissDialog()
    }

    private fun onBackClick(view: View) {
        finishPost()
    }
}
