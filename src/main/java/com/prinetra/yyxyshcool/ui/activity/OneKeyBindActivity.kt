/*
 * Runs one-tap phone binding for a third-party sign-in credential and routes the user according to
 * the outcome. initData reads the credential and an optional H5 URL from the intent. onCreate
 * clears the non-teacher flag, shows a loading popup and asks the presenter to start binding, and
 * the presenter reports back through the OneKeyBindView methods here. Verification or request
 * failure falls back to PhoneBindActivity with the same credential and URL, a missing account
 * offers a choice between phone binding and one-tap login, and success opens the transfer page in
 * WebBrowActivity.
 */
package com.prinetra.yyxyshcool.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.fly.verify.FlyVerify
import cn.fly.verify.common.exception.VerifyException
import cn.fly.verify.ui.component.CommonProgressDialog
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.event.EventWechatBinding
import com.prinetra.common_work.pop.PhoneHasBindDialogBuilder
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.yyxyshcool.ui.present.OneKeyBindPresent
import com.prinetra.yyxyshcool.ui.view.OneKeyBindView
import com.lxj.xpopup.XPopup.Builder
import com.lxj.xpopup.impl.LoadingPopupView
import org.greenrobot.eventbus.EventBus

class OneKeyBindActivity : BaseMvpActivity<OneKeyBindView, OneKeyBindPresent>(), OneKeyBindView {

    private lateinit var thirdIdCredential: String
    private lateinit var loadingPopupView: LoadingPopupView

    override fun initPresenter(): OneKeyBindPresent {
        return OneKeyBindPresent()
    }

    override fun initData() {
        // A missing extra yields the text "null" here, because toString on a null String? returns
        // "null" rather than throwing.
        thirdIdCredential = intent.getStringExtra("THIRD_ID_CREDENTIAL").toString()
        // Stored in the companion object, so the value is shared by every instance and outlives
        // this one; an absent or empty extra stores an empty string.
        mBindingByH5UrlForBack = if (intent.getStringExtra("BIND_BY_H5_URL").isNullOrEmpty()) {
            ""
        } else {
            intent.getStringExtra("BIND_BY_H5_URL").toString()
        }
    }

    override fun initViews(bundle: Bundle?) {

    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        //更新用户信息，标记当前已登录的账号不是非教师账号
        UserInstance.getInstance().notTeacherAccount = false

        //设置等待浮层
        loadingPopupView = Builder(activity).asLoading("加载中")
        // The popup must be built on the line above first: loadingPopupView is lateinit, and
        // showing it earlier would throw.
        setLoadingVisible(true)

        presenter.startOneKeyBind()
    }

    override fun getThirdIdCredential(): String {
        return thirdIdCredential
    }

    /**
     * The log text has two lines, error code and message, plus a third only when the cause carries
     * a non-empty message; e.g. code 500 with cause message "timeout" logs three lines.
     */
    override fun onVerifyFailed(e: VerifyException) {
        CommonProgressDialog.dismissProgressDialog()
        val errCode = e.code
        val errMsg = e.message
        val cause = e.cause
        var detail: String? = null
        if (cause != null) {
            detail = cause.message
        }
        var msg = "一键绑定失败：错误码: $errCode\n错误信息: $errMsg"
        if (!TextUtils.isEmpty(detail)) {
            msg += "\n详细信息: $detail"
        }
        LogUtilHt.d(msg)

        //跳转到手机号绑定页面
        val bundle = Bundle().apply {
            this.putString("THIRD_ID_CREDENTIAL", thirdIdCredential)
            this.putString("BIND_BY_H5_URL", getBindByH5Url())
        }
        // The credential and H5 URL are forwarded so phone binding can continue with the same
        // third-party sign-in.
        gotoActivity(PhoneBindActivity::class.java, true, bundle)
    }

    override fun onLoginSuccess() {
        // Asks the activity manager to finish activities other than WebBrowActivity before the
        // transfer page is launched.
        MyActivityManager.getInstance().finishActivityExcept(WebBrowActivity::class.java)

        val transPage = UserInstance.getInstance().pageUrlBean.transPage
        LogUtilHt.d("一键绑定页-跳转url：$transPage")
        WebBrowActivity.launch(activity, transPage)
    }

    override fun showNoTeacherAccount() {
        CommonProgressDialog.dismissProgressDialog()
        LogUtilHt.d("跳转非教师账号页面")
        startActivity(Intent(this, NotTeacherActivity::class.java))
    }

    override fun closeActivity() {
        finishPost()
    }

    fun setLoadingVisible(visible: Boolean) {
        if (visible) loadingPopupView.show() else loadingPopupView.dismiss()
    }

    override fun showMessage(msg: String?) {
        toastShow(msg)
    }

    override fun showNoAccount() {
        CommonProgressDialog.dismissProgressDialog()
        // The dialog is built on the verification SDK's authorization page activity rather than on
        // this one; the first callback leads to phone binding and the second to one-tap login.
        PhoneHasBindDialogBuilder().build(FlyVerify.getAuthPageActivity(), {
            //提示用户去绑定手机号
            val bundle = Bundle().apply {
                this.putString("THIRD_ID_CREDENTIAL", thirdIdCredential)
                this.putString("BIND_BY_H5_URL", getBindByH5Url())
            }
            gotoActivity(PhoneBindActivity::class.java, true, bundle)
        }, {
            //跳转一键登录页
            gotoActivity(OneKeyLoginActivity::class.java)
        }
        ).show()
    }

    override fun showH5Binding(bindingByH5UrlForBack: String) {
        // Only posts an EventWechatBinding on the default EventBus; what follows is left to its
        // subscribers.
        EventBus.getDefault().post(EventWechatBinding())
    }

    override fun onRequestFailed() {
        LogUtilHt.d("跳转手机验证码绑定页")
        CommonProgressDialog.dismissProgressDialog()
        val bundle = Bundle().apply {
            this.putString("THIRD_ID_CREDENTIAL", thirdIdCredential)
            this.putString("BIND_BY_H5_URL", getBindByH5Url())
        }
        gotoActivity(PhoneBindActivity::class.java, true, bundle)
    }

    override fun onDestroy() {
        // The SDK's authorization page is closed before this activity's own teardown runs.
        FlyVerify.finishOAuthPage()
        super.onDestroy()
    }

    companion object {
        /**
         * Being lateinit, reading it through getBindByH5Url before any instance has run initData
         * throws UninitializedPropertyAccessException.
         */
        lateinit var mBindingByH5UrlForBack: String
    }

    override fun getBindByH5Url(): String {
        return mBindingByH5UrlForBack
    }
}
