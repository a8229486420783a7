/*
 * Drives one-tap login: on every resume it clears the non-teacher flag and asks the presenter to
 * start, and the presenter answers through the OneKeyLoginView methods. A verification result is
 * handed back to the presenter for the server login call. A verification error logs its details,
 * opens PhoneLoginActivity and closes this screen. The presenter can also send the user to the
 * transfer page in WebBrowActivity, to phone login or to the non-teacher page.
 */
package com.prinetra.yyxyshcool.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.fly.verify.FlyVerify
import cn.fly.verify.common.exception.VerifyException
import cn.fly.verify.datatype.VerifyResult
import cn.fly.verify.ui.component.CommonProgressDialog
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.yyxyshcool.ui.present.OneKeyLoginPresent
import com.prinetra.yyxyshcool.ui.view.OneKeyLoginView
import com.lxj.xpopup.XPopup.Builder
import com.lxj.xpopup.impl.LoadingPopupView

class OneKeyLoginActivity : BaseMvpActivity<OneKeyLoginView, OneKeyLoginPresent>(), OneKeyLoginView {
    private lateinit var loadingPopupView: LoadingPopupView

    override fun initPresenter(): OneKeyLoginPresent {
        return OneKeyLoginPresent()
    }

    override fun initData() {
    }

    override fun initViews(bundle: Bundle?) {
        //设置加载浮层
        loadingPopupView = Builder(activity).asLoading("加载中")
        setLoadingVisible(true)
    }

    override fun onDestroy() {
        FlyVerify.finishOAuthPage()
        super.onDestroy()
    }

    /**
     * Runs on each resume, including returns from pages opened here, so presenter.start can run
     * more than once per instance.
     */
    override fun onResume() {
        super.onResume()
        //更新用户信息，标记当前已登录的账号不是非教师账号
        UserInstance.getInstance().notTeacherAccount = false

        presenter.start()
    }

    override fun onVerifySuccess(verifyResult: VerifyResult) {
        handleVerifyResult(verifyResult)
    }

    fun handleVerifyResult(verifyResult: VerifyResult?) {
        // A null result only dismisses the SDK progress dialog and shows a toast; this screen
        // stays open.
        if (verifyResult != null) {
            LogUtilHt.d("一键登录成功，下一步调用服务端登录接口")
            presenter.handleVerifyResult(verifyResult)
        } else {
            CommonProgressDialog.dismissProgressDialog()
            toastShow("获取数据异常，请联系管理员")
        }
    }

    override fun onVerifyError(e: VerifyException) {
        CommonProgressDialog.dismissProgressDialog()
        val errCode = e.code
        val errMsg = e.message
        // Extra detail is appended only when the cause has a non-empty message, giving two or
        // three log lines.
        var msg = "一键登录失败：错误码: " + errCode + "\n错误信息: " + errMsg
        val cause = e.cause
        var detail: String? = null
        if (cause != null) {
            detail = cause.message
        }
        if (!TextUtils.isEmpty(detail)) {
            msg += "\n详细信息: $detail"
        }
        LogUtilHt.d(msg)

        //跳转到手机号登录页面
        gotoPhoneLogin()
        // Phone login is started first, then this screen closes.
        finishPost()
    }

    override fun openTransPage() {
        // Asks the activity manager to finish activities other than WebBrowActivity before the
        // transfer page is launched.
        MyActivityManager.getInstance().finishActivityExcept(WebBrowActivity::class.java)

        val transPage = UserInstance.getInstance().pageUrlBean.transPage
        LogUtilHt.d("一键登录页-跳转url：$transPage")
        WebBrowActivity.launch(activity, transPage)
    }

    override fun gotoPhoneLogin() {
        LogUtilHt.d("跳转手机验证码登录页")
        CommonProgressDialog.dismissProgressDialog()
        startActivity(Intent(this, PhoneLoginActivity::class.java))
    }

    override fun gotoNotTeacherPage() {
        CommonProgressDialog.dismissProgressDialog()
        LogUtilHt.d("跳转非教师账号页面")
        // Unlike the error path, opening the non-teacher page leaves this screen open.
        startActivity(Intent(this, NotTeacherActivity::class.java))
    }

    override fun closeActivity() {
        finishPost()
    }

    fun setLoadingVisible(visible: Boolean) {
        if (visible) loadingPopupView.show() else loadingPopupView.dismiss()
    }

    override fun showToast(msg: String) {
        toastShow(msg)
    }

}
