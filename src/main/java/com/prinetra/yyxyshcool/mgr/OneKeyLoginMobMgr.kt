/*
 * Runs a carrier one-key login through FlyVerify and hands the result to the app's own login.
 * startOneKeyLogin stores the caller's listener, sets the page adapter, registers page event
 * handlers and starts verification; a successful verify goes to oneKeyLogin, which posts the
 * result to the server. The returned user info is saved in UserInstance, and the flow then opens
 * the not-teacher page or calls gotoLogin, which logs in one filtered user and opens the transfer
 * web page. On server errors a code "2440" message is parsed into a wait time, and the user is
 * sent to phone-code login. The listener lives in one shared field, so each start replaces the
 * previous caller.
 */
package com.prinetra.yyxyshcool.mgr

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import cn.fly.verify.FlyVerify
import cn.fly.verify.OAuthPageEventCallback
import cn.fly.verify.VerifyCallback
import cn.fly.verify.common.exception.VerifyException
import cn.fly.verify.datatype.VerifyResult
import cn.fly.verify.ui.component.CommonProgressDialog

import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.common_work.utils.MyToastUtil
import com.prinetra.yyxyshcool.bean.UserInfoBean
import com.prinetra.yyxyshcool.http.HttpSet
import com.prinetra.yyxyshcool.ui.activity.NotTeacherActivity
import com.prinetra.yyxyshcool.ui.activity.PhoneLoginActivity
import com.prinetra.yyxyshcool.ui.activity.WebBrowActivity
import com.prinetra.yyxyshcool.ui.adapter.LoginMobAdapter

import com.lzy.okgo.model.Response

import com.blankj.utilcode.util.SPUtils

import java.net.UnknownHostException
import java.util.Calendar
import java.util.Date

object OneKeyLoginMobMgr {

    private val TAG = OneKeyLoginMobMgr::class.java.simpleName

    /**
     * Tells the caller about the flow: onPageShown fires when the auth page opens, and
     * onLoginFailed fires only when the verify step fails, not when the later server login fails.
     */
    interface OneKeyLoginListener {
        //登录页面已展示
        abstract fun onPageShown()

        //登录失败
        abstract fun onLoginFailed()
    }

    /**
     * Set by startOneKeyLogin and never cleared, so events arriving after a later start go to the
     * newest listener.
     */
    private var listener: OneKeyLoginListener? = null

    /**
     * A single instance of this callback, held in verifyCallback, is passed to every verify call.
     */
    private class LoginVerifyCallback : VerifyCallback() {
        override fun onComplete(data: VerifyResult) {
            LogUtilHt.d(TAG, "一键登录成功-verify，返回数据：" + data.toJSONString())
            // The verify result is handed as-is to the server exchange, which needs the auth page
            // activity still open.
            oneKeyLogin(data)
        }

        override fun onFailure(e: VerifyException) {
            LogUtilHt.e(TAG, "一键登录失败-verify，异常：" + e.extraDesc)
            // Only this verify-stage failure reaches the listener; server-side errors are handled
            // inside oneKeyLogin with toasts and navigation.
            listener?.onLoginFailed()
        }

        override fun onUserCanceled() {
            LogUtilHt.d(TAG, "onUserCanceled")
            FlyVerify.finishOAuthPage()
            FlyVerify.autoFinishOAuthPage(true);
        }

        /**
         * Choosing another login method on the auth page does nothing in this flow.
         */
        override fun onOtherLogin() {

        }
    }

    private val verifyCallback = LoginVerifyCallback()

    fun startOneKeyLogin(
        newListener: OneKeyLoginListener
    ) {
        this.listener = newListener;
        // The adapter class is applied on every call, since one-key bind switches the page to
        // OneKeyBindAdapter in between.
        adapterClassSet = false
        FlyVerify.setAdapterClass(LoginMobAdapter::class.java)
        //注册页面回调
        FlyVerify.OtherOAuthPageCallBack { eventResultCallback ->
            registerPageCallbacks(
                eventResultCallback
            )
        }
        //开始认证
        FlyVerify.verify(verifyCallback)
    }

    /**
     * Starts true and is set to false on every startOneKeyLogin call.
     */
    var adapterClassSet = true


    /**
     * 注册账号一键登录页面的事件回调
     * @param eventResultCallback OAuthPageEventResultCallback
     */
    private fun registerPageCallbacks(eventResultCallback: OAuthPageEventCallback.OAuthPageEventResultCallback) {
        // 页面已打开
        eventResultCallback.pageOpenCallback({ onPageOpened() })
        // 页面已关闭
        eventResultCallback.pageCloseCallback { onPageClosed() }
        // 一键登录按钮已点击
        eventResultCallback.loginBtnClickedCallback { onLoginBtnClicked() }
        // 协议页面已打开
        eventResultCallback.agreementPageOpenedCallback { onAgreementPageOpened() }
        // 协议页面已关闭
        eventResultCallback.agreementPageClosedCallback { onAgreementPageClosed() }
        // 自定义协议1已点击
        eventResultCallback.cusAgreement1ClickedCallback { onCusAgreement1Clicked() }
        // 自定义协议2已点击
        eventResultCallback.cusAgreement2ClickedCallback { onCusAgreement2Clicked() }
        // 协议勾选框选中状态已改变
        eventResultCallback.checkboxStatusChangedCallback { checked ->
            onCheckboxStatusChanged(
                checked
            )
        }
    }

    /**
     * 页面已打开
     */
    private fun onPageOpened() {
        // Page-open is the only page event passed on to the listener; every other handler below
        // only logs with a millisecond timestamp.
        listener?.onPageShown()
        LogUtilHt.i(TAG, System.currentTimeMillis().toString() + " pageOpened")
    }

    /**
     * 页面已关闭
     */
    private fun onPageClosed() {
        LogUtilHt.i(TAG, System.currentTimeMillis().toString() + " pageClosed")
    }

    /**
     * 一键登录按钮已点击
     */
    private fun onLoginBtnClicked() {
        LogUtilHt.i(TAG, System.currentTimeMillis().toString() + " loginBtnClicked")
    }

    /**
     * 协议页面已打开
     */
    private fun onAgreementPageOpened() {
        LogUtilHt.i(TAG, System.currentTimeMillis().toString() + " agreementPageOpened")
    }

    /**
     * 协议页面已关闭
     */
    private fun onAgreementPageClosed() {
        LogUtilHt.i(TAG, System.currentTimeMillis().toString() + " agreementPageClosed")
    }

    /**
     * 自定义协议1已点击
     */
    private fun onCusAgreement1Clicked() {
        LogUtilHt.i(TAG, System.currentTimeMillis().toString() + " cusAgreement1ClickedCallback")
    }

    /**
     * 自定义协议2已点击
     */
    private fun onCusAgreement2Clicked() {
        LogUtilHt.i(TAG, System.currentTimeMillis().toString() + " cusAgreement2ClickedCallback")
    }

    /**
     * 协议勾选框选中状态已改变
     * @param isChecked 当前是否选中
     */
    private fun onCheckboxStatusChanged(isChecked: Boolean) {
        LogUtilHt.i(
            TAG,
            System.currentTimeMillis()
                .toString() + " current status is "
                    + java.lang.Boolean.toString(isChecked)
        )
    }

    /**
     * Adds the given number of seconds to the current time with Calendar, so 90 gives a date 90
     * seconds from now and a negative value gives a past date.
     */
    fun computeExpireDate(seconds: Int): Date {
        val now: Date = Date() // 当前时间
        val calendar = Calendar.getInstance()
        calendar.setTime(now)
        calendar.add(Calendar.SECOND, seconds) // 增加指定秒数
        return calendar.time
    }

    /**
     * A null text becomes the string "null", which has no digits, so the result is 0. For "retry
     * in 30 s, max 5" the first digit run gives 30. A run too long for Int makes toInt throw, and
     * the 2440 branch catches that.
     */
    fun extractFirstInt(text: String?): Int {
        val regex = "\\d+".toRegex() // 定义一个正则表达式来匹配数字
        val matchResult = regex.find(text.toString()) // 在字符串中查找第一个匹配项
        val firstNumberStr = matchResult?.value // 获取匹配到的第一个数字字符串
        return if (firstNumberStr != null) {
            firstNumberStr.toInt() // 将字符串转换为整数
        } else {
            0 // 如果字符串中没有数字，返回0
        }
    }

    /**
     * Returns the text between the first full-width colon and the first full-width semicolon, so
     * "a：b；c" gives "b". With no colon the start is 0. With no semicolon, or a semicolon before
     * the colon, substring throws, and the caller catches that.
     */
    fun extractBetweenColonAndSemicolon(text: String?): String {
        val t = text.toString()
        val startIdx = t.indexOf('：') + 1
        val endIdx = t.indexOf('；')
        return t.substring(startIdx, endIdx)
    }

    /**
     * Without a matching user it only dismisses the progress dialog and shows a toast. Otherwise
     * it sends the login request, then starts the push-id save right away without waiting for the
     * login result. It requires the auth page activity to still exist.
     */
    private fun gotoLogin(userBean: UserInfoBean) {
        val user = userBean.filterUser()
        if (user == null) {
            CommonProgressDialog.dismissProgressDialog()
            MyToastUtil.showShort("无匹配身份人员，请联系客服")
            return
        } else {
            val activity = FlyVerify.getAuthPageActivity()!!
            HttpSet.gotoLogin(
                activity,
                /* userId = */ userBean.filterUser()!!.userId,
                /* loginCredential = */ userBean.loginCredential,
                /* callback = */ object :
                    JsonCallback<JavaBaseBean<LoginBean>>() {
                    override fun onSuccess(response: Response<JavaBaseBean<LoginBean>>?) {
                        super.onSuccess(response)
                        LogUtilHt.d(TAG, response.toString())
                        // The body's message becomes the session LoginBean, and only then does the
                        // flow move to the transfer page.
                        UserInstance.getInstance().loginBean = response?.body()?.message
                        gotoTransPage()
                    }

                    override fun afterConvertSuccess(o: JavaBaseBean<LoginBean>?) {

                    }

                    override fun onError(response: Response<JavaBaseBean<LoginBean>>?) {
                        super.onError(response)
                        LogUtilHt.d(TAG, response.toString())
                        CommonProgressDialog.dismissProgressDialog()
                        // The toast text comes from the response message first, then the exception
                        // message, then a fixed fallback.
                        val exceptionMsg = response?.exception?.message
                        if (!TextUtils.isEmpty(response?.message())) {
                            MyToastUtil.showShort(response?.message())
                        } else if (!TextUtils.isEmpty(exceptionMsg)) {
                            MyToastUtil.showShort(response?.exception?.message)
                        } else {
                            MyToastUtil.showShort("登录失败，请重试")
                        }
                        return
                    }
                })
            //保存JPush id
            // Without an account there is no account id to save the push id under.
            if (userBean.account == null) return
            // The account id is stored locally before the push registration id is sent to the
            // server under the same account.
            SPUtils.getInstance().put("JPUSH_LOGIN_ACCT_ID", userBean.account.loginAcctId)
            HttpSet.saveJPushId(
                context = activity,
                loginAcctId = userBean.account.loginAcctId,
                registrationId = SPUtils.getInstance().getString("JPUSH_REGISTRATION_ID"),
                callback = object : JsonCallback<JavaBaseBean<String>>() {
                    // Both outcomes of the push-id save are ignored beyond the base handling, so a
                    // failure does not affect login.
                    override fun onSuccess(response: Response<JavaBaseBean<String>>?) {
                        super.onSuccess(response)
                    }

                    override fun afterConvertSuccess(o: JavaBaseBean<String>?) {

                    }

                    override fun onError(response: Response<JavaBaseBean<String>>?) {
                        super.onError(response)
                    }
                })
            return
        }
    }

    /**
     * Uses the tracked top activity, or the auth page if there is none. If neither exists, no page
     * is started, but other tracked activities are still finished.
     */
    fun gotoPhoneLogin() {
        LogUtilHt.d("跳转手机验证码登录页")
        var topActivity = MyActivityManager.getInstance().topActivity
        if (topActivity == null) {
            topActivity = FlyVerify.getAuthPageActivity()
        }
        if (topActivity != null) {
            val intent = Intent(topActivity, PhoneLoginActivity::class.java)
            topActivity.startActivity(intent)
        }
        //删除授权页
        MyActivityManager.getInstance().finishActivityExcept(PhoneLoginActivity::class.java)
    }

    /**
     * The URL comes from the session's page URL bean. The web page is launched from the auth page,
     * then every other tracked activity is finished, and so is the FlyVerify auth page.
     */
    fun gotoTransPage() {
        val transPage: String = UserInstance.getInstance().pageUrlBean.getTransPage()
        LogUtilHt.d("一键登录页-跳转url：$transPage")
        WebBrowActivity.launch(
            /* context = */ FlyVerify.getAuthPageActivity(),
            /* url = */ transPage
        )
        //删除授权页
        MyActivityManager.getInstance().finishActivityExcept(WebBrowActivity::class.java)
        FlyVerify.finishOAuthPage()
    }

    /**
     * Dismisses the dialog first. If the auth page activity is gone, nothing is started.
     */
    fun gotoNotTeacherPage() {
        CommonProgressDialog.dismissProgressDialog()
        LogUtilHt.d("跳转非教师账号页面")
        val activity: Activity? = FlyVerify.getAuthPageActivity()
        activity?.startActivity(Intent(activity, NotTeacherActivity::class.java))
    }

    /**
     * The server response is handled in afterConvertSuccess, so user data is saved and routing is
     * chosen once the body is converted. A null body leads to nothing here.
     */
    fun oneKeyLogin(data: VerifyResult) {
        var activity: Activity = FlyVerify.getAuthPageActivity()!!
        HttpSet.oneKeyLogin(activity, data, object : JsonCallback<JavaBaseBean<UserInfoBean>>() {
            override fun afterConvertSuccess(response: JavaBaseBean<UserInfoBean>?) {
                response?.let {
                    LogUtilHt.d(TAG, response.message.toJSONString())
                    var userBean = response.message
                    //保存loginCredential
                    userBean.loginCredential?.let {
                        UserInstance.getInstance().loginCredential = it
                    }
                    //保存手机号
                    userBean.account?.let {
                        it.phoneNo?.let { UserInstance.getInstance().phoneNo = it }
                    }
                    // An account with no users is sent to the not-teacher page, and no login
                    // request is made.
                    if (userBean.users.isEmpty()) {    //没有用户
                        //跳转非教师账号页面
                        gotoNotTeacherPage()
                    } else {
                        UserInstance.getInstance().isNotTeacherAccount = false
                        // True only when the filtered user's extra.hasFollowedZtxyMp equals 1; any
                        // null along the way gives false.
                        UserInstance.getInstance().wechatAccountFollowOrNot =
                            userBean.filterUser()?.extra?.hasFollowedZtxyMp == 1
                        gotoLogin(userBean)
                    }
                }
            }

            override fun onError(response: Response<JavaBaseBean<UserInfoBean>>) {
                super.onError(response)
                CommonProgressDialog.dismissProgressDialog()
                // Unknown host only shows a toast. Any BaseException leads to phone login, and
                // code 2440 first records a wait time. Every other error only shows a toast and
                // leaves the auth page open.
                when (val throwable = response.exception) {
                    is UnknownHostException -> {
                        MyToastUtil.showShort("网络异常")
                    }

                    is BaseException -> {
                        // For a message like "limit：retry in 30 s；" the toast shows "retry in 30
                        // s", and the next allowed one-key login time is stored as now plus 30
                        // seconds, with that text. A parse failure is swallowed, but the auth page
                        // is still closed.
                        if ("2440" == throwable.code) {
                            try {
                                MyToastUtil.showShort(
                                    extractBetweenColonAndSemicolon(throwable.message)
                                )
                                val waitSeconds = extractFirstInt(throwable.message)
                                UserInstance.getInstance()
                                    .setCanOneKeyLoginTime(
                                        computeExpireDate(waitSeconds),
                                        extractBetweenColonAndSemicolon(throwable.message)
                                    )
                            } catch (e: Exception) {
                            }
                            //删除授权页
                            FlyVerify.finishOAuthPage()
                        }
                        LogUtilHt.d(TAG, response.toString())
                        // Runs for every BaseException whatever its code, so even errors that are
                        // not 2440 move the user to phone-code login.
                        gotoPhoneLogin()
                    }

                    else -> {
                        LogUtilHt.d(TAG, response.toString())
                        MyToastUtil.showShort("登录失败")
                    }
                }

            }
        })
    }

}
