/*
 * Drives one-key phone binding through the FlyVerify SDK. verifyOneKeyLogin sets the SDK page
 * adapter, hooks logging onto the page events and starts verification. On success,
 * submitOneKeyBind posts the carrier result with the view's third-party credential. The response
 * leads to an H5 binding page, a no-account message, or gotoLogin, which logs in as the filtered
 * user and records the push registration under the account. Error code 2440 is parsed into a wait
 * message and a time before which one-key login should not be retried.
 */
package com.prinetra.yyxyshcool.ui.present

import android.widget.Toast

import cn.fly.verify.FlyVerify
import cn.fly.verify.OAuthPageEventCallback
import cn.fly.verify.VerifyCallback
import cn.fly.verify.common.exception.VerifyException
import cn.fly.verify.datatype.VerifyResult

import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.base.JsonDialogCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.yyxyshcool.bean.UserInfoBean
import com.prinetra.yyxyshcool.http.HttpSet
import com.prinetra.yyxyshcool.ui.adapter.LoginMobAdapter
import com.lzy.okgo.model.Response

import app.ui.adapter.OneKeyBindAdapter

import com.blankj.utilcode.util.SPUtils
import app.core.mvp.presenter.BasePresenter
import com.prinetra.yyxyshcool.ui.view.OneKeyBindView

import java.net.UnknownHostException
import java.util.Calendar
import java.util.Date

/**
 * Reads the view from BasePresenter each time a callback fires, so every UI effect lands on
 * whatever view is attached at that moment.
 */
class OneKeyBindPresent: BasePresenter<OneKeyBindView>() {
    /**
     * Simple class name, used as the tag on every log line here.
     */
    private val tag = OneKeyBindPresent::class.java.simpleName

    /**
     * Current time shifted by the given seconds; a negative value gives a past time. Example: 90 at
     * 10:00:00 gives 10:01:30.
     */
    fun dateAfterSeconds(seconds: Int): Date? {
        val date = Date()
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.SECOND, seconds)
        return calendar.time
    }

    /**
     * Returns the first run of digits as an Int, or 0 when there is none. Example: "请60秒后重试" gives
     * 60. A null input becomes the text "null", which has no digits, so it gives 0. A digit run
     * too large for Int makes toInt throw.
     */
    fun extractNumber(str: String?): Int {
        val pattern = "\\d+".toRegex() // 正则表达式，匹配一个或多个数字
        val matchResult = pattern.find(str.toString())
        return matchResult?.value?.toInt() ?: 0
    }

    /**
     * Cuts the text between the first full-width colon and the first full-width semicolon.
     * Example: "提示：请60秒后重试；" gives "请60秒后重试". With no colon it starts at index 0. With no
     * semicolon the end index is -1, so substring throws; the 2440 caller swallows that.
     */
    fun extractBetweenColonAndSemicolon(input: String?): String {
        val text = input.toString()
        val startIndex = text.indexOf('：') + 1 // 从第一个冒号之后开始
        val endIndex = text.indexOf('；') // 直到第一个分号之前

        return text.substring(startIndex, endIndex)
    }

    /**
     * Precondition: filterUser must find a user. If none is found, only a toast is shown, and
     * neither the login nor the push-id save runs.
     */
    private fun gotoLogin(userInfo: UserInfoBean) {
        val filterUser = userInfo.filterUser() ?: run {
            Toast.makeText(view.thisActivity, "无匹配身份人员，请联系客服", Toast.LENGTH_SHORT).show()
            return
        }
        // Logs in with the filtered user's id and the credential returned by the bind call. The
        // dialog callback shows progress while the request runs.
        HttpSet.gotoLogin(
            view.thisActivity,
            filterUser.userId,
            userInfo.loginCredential,
            object : JsonDialogCallback<JavaBaseBean<LoginBean>>(view.thisActivity) {
                override fun onSimpleSuccess(response: Response<JavaBaseBean<LoginBean>>) {
                    LogUtilHt.d(tag, response.toString())
                    // The LoginBean is stored before onLoginSuccess so the view can read it from
                    // UserInstance right away.
                    UserInstance.getInstance().loginBean = response.body().message
                    view.onLoginSuccess()
                }

                override fun onSimpleError(response: Response<JavaBaseBean<LoginBean>>) {
                    LogUtilHt.d(tag, response.toString())
                    view.showMessage(response.message())
                }
            }
        )
        // Runs as soon as the login request is sent, without waiting for its result, so the JPush
        // ID is saved even if login later fails.
        // Without an account there is no account id to save the push id under.
        if (userInfo.account == null) return
        // The account id is saved locally under this key, then sent to the server with the
        // registration id read back from SPUtils.
        SPUtils.getInstance().put("JPUSH_LOGIN_ACCT_ID", userInfo.account.loginAcctId)
        HttpSet.saveJPushId(
            view.thisActivity, userInfo.account.loginAcctId,
            SPUtils.getInstance().getString("JPUSH_REGISTRATION_ID"),
            object : JsonCallback<JavaBaseBean<String>>() {
                // The server's reply to the push-id save is ignored.
                override fun afterConvertSuccess(javaBaseBean: JavaBaseBean<String>) {}
            })
    }

    /**
     * Public entry point; it just starts verification.
     */
    fun startOneKeyBind() {
        verifyOneKeyLogin()
    }

    fun verifyOneKeyLogin(){
        // Must be set before verify so the auth page is built with the bind adapter.
        // onUserCanceled switches the adapter back.
        FlyVerify.setAdapterClass(OneKeyBindAdapter::class.java)
        // Page events are only logged; they do not change the flow.
        FlyVerify.OtherOAuthPageCallBack {
            registerPageCallbacks(it)
        }
        FlyVerify.verify(object : VerifyCallback() {
            override fun onComplete(data: VerifyResult) {
                LogUtilHt.d(tag,"一键绑定的验证成功，返回数据：${data.toJSONString()}")
                // The credential and H5 URL are read from the view at completion time and passed
                // on for the bind request.
                submitOneKeyBind(data,view.thirdIdCredential,view.bindByH5Url)
            }

            override fun onFailure(verifyException: VerifyException) {
                LogUtilHt.e(tag,"一键绑定失败，异常：${verifyException.extraDesc}")
                view?.onVerifyFailed(verifyException)
            }

            // Choosing another login method needs no action here.
            override fun onOtherLogin() {
            }

            override fun onUserCanceled() {
                LogUtilHt.d(tag,"onUserCanceled")
                // Makes later verify calls use LoginMobAdapter instead of OneKeyBindAdapter.
                FlyVerify.setAdapterClass(LoginMobAdapter::class.java)
                // With a view attached, the activity is closed. Without one, the SDK auth page is
                // closed directly.
                view?.run {
                    closeActivity()
                } ?: run {
                    FlyVerify.finishOAuthPage()
                }
            }
        })
    }

    /**
     * Posts the verification result and credential. bindingByH5UrlForBack decides whether success
     * goes to the H5 page or to account checks.
     */
    fun submitOneKeyBind(data: VerifyResult, thirdIdCredential:String,bindingByH5UrlForBack:String){
        HttpSet.oneKeyBind(view.thisActivity,data,thirdIdCredential,
            object : JsonCallback<JavaBaseBean<UserInfoBean>>() {
                override fun onSuccess(response: Response<JavaBaseBean<UserInfoBean>>?) {
                    super.onSuccess(response)
                    LogUtilHt.d(tag,response?.body()?.message?.toJSONString())

                    val bean = response?.body()?.message
                    // The credential is stored whenever it is present, before the branch below, so
                    // the H5 path keeps it too.
                    bean?.loginCredential?.let { UserInstance.getInstance().setLoginCredential(it) }

                    // Both halves test for an empty URL. "" takes the account checks, and any
                    // non-empty URL goes to showH5Binding.
                    if (bindingByH5UrlForBack.isNotEmpty().not() || bindingByH5UrlForBack.length <= 0) {
                        // A missing bean or a null users list counts as no account. An empty list
                        // counts as no teacher account.
                        if (bean == null || bean.users == null) {
                            view.showNoAccount()
                        } else if (bean.users?.isEmpty() == true) {
                            view.showNoTeacherAccount()
                        } else {
                            // Flags are set before gotoLogin. The follow flag is true only when
                            // hasFollowedZtxyMp is exactly 1, so a missing user or extra gives
                            // false.
                            UserInstance.getInstance().setNotTeacherAccount(false)
                            UserInstance.getInstance().setWechatAccountFollowOrNot(
                                bean.filterUser()?.extra?.hasFollowedZtxyMp == 1
                            )
                            gotoLogin(bean)
                        }
                    }else{
                        view.showH5Binding(bindingByH5UrlForBack)
                    }
                }

                override fun onError(response: Response<JavaBaseBean<UserInfoBean>>) {
                    super.onError(response)
                    val baseException = response.exception
                    // A host lookup failure shows a fixed network message.
                    if (baseException is UnknownHostException) {
                        view.showMessage("网络异常")
                    } else if (baseException is BaseException) {
                        // Example: the message "提示：请在60秒后重试；" shows "请在60秒后重试" and records now +
                        // 60 s with that text. A parse failure skips both steps, but the page is
                        // still closed.
                        if ("2440" == baseException.code) {
                            // 提示等待信息，并记录可再次一键登录的时间
                            try {
                                view.showMessage(extractBetweenColonAndSemicolon(baseException.message))
                                UserInstance.getInstance()
                                    .setCanOneKeyLoginTime(
                                        dateAfterSeconds(extractNumber(baseException.message)),
                                        extractBetweenColonAndSemicolon(baseException.message)
                                    )
                            } catch (e: Exception) {
                            }

                            view?.run {
                                closeActivity()
                            } ?: run {
                                FlyVerify.finishOAuthPage()
                            }
                        } else if ("2441" == baseException.code) {
                            // Codes 2441 and 2505 return early, so onRequestFailed is not called
                            // for them.
                            view.showNoAccount()
                            return
                        } else if ("2505" == baseException.code) {
                            view.showMessage(baseException.message)
                            return
                        } else {
                            view.showMessage(baseException.message)
                        }
                        // Reached for 2440 and for any unlisted code. The activity is told the
                        // request failed after the message is shown.
                        LogUtilHt.d(tag,response.toString())
                        view.onRequestFailed()
                    } else {
                        // Errors that are neither network nor BaseException get only the failure
                        // callback, with no message.
                        LogUtilHt.d(tag,response.toString())
                        view.onRequestFailed()
                    }
                }

                // Conversion success needs no extra work; onSuccess does the handling.
                override fun afterConvertSuccess(javaBaseBean: JavaBaseBean<UserInfoBean>) {

                }
            })
    }

    /**
     * Wires each page event of the FlyVerify auth page to a log helper below.
     */
    private fun registerPageCallbacks(cb: OAuthPageEventCallback.OAuthPageEventResultCallback) {
        // 设置页面打开后执行的回调
        cb.pageOpenCallback { logPageOpened() }  // 声明页面打开时的回调函数。

        // 设置点击登录按钮时执行的回调
        cb.loginBtnClickedCallback { logLoginBtnClicked() }  // 声明点击登录按钮时的回调函数。

        // 设置协议页面关闭、打开后执行的回调
        cb.agreementPageClosedCallback { logAgreementPageClosed() }  // 声明协议关闭页面时的回调函数。
        cb.agreementPageOpenedCallback { logAgreementPageOpened() }  // 声明协议打开页面时的回调函数。

        // 设置协议相关回调
        cb.cusAgreement1ClickedCallback { logCusAgreement1Clicked() }  // 声明点击协议 1 时的回调函数。
        cb.cusAgreement2ClickedCallback { logCusAgreement2Clicked() }  // 声明点击协议 2 时的回调函数。

        // 设置复选框状态改变后执行的回调
        cb.checkboxStatusChangedCallback { isChecked -> logCheckboxStatus(isChecked) }

        // 设置页面关闭时执行的回调
        cb.pageCloseCallback { logPageClosed() }
    }

    /**
     * Each helper logs epoch milliseconds with an event label, so the order of page events can be
     * traced in the log.
     */
    private fun logPageOpened() {
        // 页面打开时的日志记录
        LogUtilHt.i(tag, "${System.currentTimeMillis()} pageOpened")
    }

    private fun logLoginBtnClicked() {
        // 点击登录按钮时的日志记录
        LogUtilHt.i(tag, "${System.currentTimeMillis()} loginBtnClicked")
    }

    private fun logAgreementPageClosed() {
        // 协议页面关闭时的日志记录
        LogUtilHt.i(tag, "${System.currentTimeMillis()} agreementPageClosed")
    }

    private fun logAgreementPageOpened() {
        // 协议页面打开时的日志记录
        LogUtilHt.i(tag, "${System.currentTimeMillis()} agreementPageOpened")
    }

    private fun logCusAgreement1Clicked() {
        // 点击协议 1 时的日志记录
        LogUtilHt.i(tag, "${System.currentTimeMillis()} cusAgreement1ClickedCallback")
    }

    private fun logCusAgreement2Clicked() {
        // 点击协议 2 时的日志记录
        LogUtilHt.i(tag, "${System.currentTimeMillis()} cusAgreement2ClickedCallback")
    }

    /**
     * Logs the agreement checkbox state on each change.
     */
    private fun logCheckboxStatus(isChecked: Boolean) {
        // 复选框状态改变时的日志记录
        LogUtilHt.i(tag, "${System.currentTimeMillis()} current status is $isChecked")
    }

    /**
     * Logged when the auth page closes, whether by cancel or by finishOAuthPage.
     */
    private fun logPageClosed() {
        // 页面关闭时的日志记录
        LogUtilHt.i(tag, "${System.currentTimeMillis()} pageClosed")
    }
}
