/*
 * Drives phone and WeChat login for a view: it fetches a captcha image, asks the server to send an
 * SMS code, logs in with that code, and then finishes login for one selected user. The server's
 * reply to a send-code call is stored in credential, and verifyCodeLogin sends it back with the
 * typed code. So a send-code call must succeed before verifyCodeLogin, or it sends an empty
 * credential. Both the SMS and the WeChat paths end in gotoLogin. gotoLogin stores the LoginBean
 * in UserInstance and also sends the push registration id for the account.
 */
package com.prinetra.yyxyshcool.ui.present

import android.content.Context
import android.widget.Toast
import androidx.annotation.Keep
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.base.JsonDialogCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.yyxyshcool.bean.CaptchaImageRes
import com.prinetra.yyxyshcool.bean.UserInfoBean
import com.prinetra.yyxyshcool.http.HttpSet
import com.lzy.okgo.model.Response
import com.blankj.utilcode.util.SPUtils
import app.core.mvp.presenter.BasePresenter
import core.common.ui.login.view.PhoneLoginView
import java.net.UnknownHostException

@Keep
class PhoneLoginPresent() : BasePresenter<PhoneLoginView>() {
    /**
     * Written only by the success callbacks of sendCodePlus and sendVerifyCode, and read by
     * verifyCodeLogin. It is empty until a code has been sent, and a later send overwrites it.
     */
    var credential = ""

    private var thirdIdCredential = "" //未绑定账号时，微信登录接口返回的用于一键绑定新账号的credential
    /**
     * Turns off the progress dialog and the automatic server error display, so each callback hides
     * loading and picks the error text itself.
     */
    fun authCaptchaImage(context:Context) {
        HttpSet.authCaptchaImage(context,object : JsonDialogCallback<JavaBaseBean<CaptchaImageRes>>(context) {
            override fun onSimpleSuccess(response: Response<JavaBaseBean<CaptchaImageRes>>?) {
                super.onSimpleSuccess(response)
                view.showLoading(false)
                // The body's message is passed on unchanged, so a missing body gives
                // showCaptchaImage a null.
                val res = response?.body()?.message
                view.showCaptchaImage(res)
            }

            override fun isShowProgressDialog(): Boolean {
                return false
            }

            override fun showErrorFromServer(): Boolean {
                return false
            }

            // Checks run in order: an unknown host shows the network text, then a non-empty
            // exception message is shown as is, and only when both fail is the generic captcha
            // fallback shown.
            override fun onSimpleError(response: Response<JavaBaseBean<CaptchaImageRes>>?) {
                super.onSimpleError(response)
                view.showLoading(false)
                if (response?.exception is UnknownHostException) {
                    view.showError("网络异常")
                }else if(!response?.exception?.message.isNullOrEmpty()){
                    response?.exception?.message?.let { view.showError(it) }
                }else{
                    view.showError("获取图片验证码失败，请重试")
                }
            }
        })
    }

    /**
     * Sends the captcha credential and the typed image code along with the phone, with the same
     * fixed "login" and "4" arguments as sendVerifyCode.
     */
    fun sendCodePlus(
        context: Context,
        phone: String,
        credentialImage:String,
        code:String
    ) {
        HttpSet.sendCodePlus(
            context,
            phone, "login", "4",credentialImage,code,
            object : JsonDialogCallback<JavaBaseBean<String>>(context){
                override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
                    super.onSimpleSuccess(response)

                    // Stored before onCodeSent, so the view can call verifyCodeLogin right after
                    // it is told the code was sent.
                    credential = response?.body()?.message.toString()
                    view.onCodeSent()
                    //发送验证码成功可以另写交互逻辑
                }

                override fun isShowProgressDialog(): Boolean {
                    return false
                }

                override fun showErrorFromServer(): Boolean {
                    return false
                }

                // For a BaseException with code "2103", its message is shown even if empty.
                // Another BaseException shows its message, or the fallback when the message is
                // empty. Any other exception goes through the same message-or-fallback test.
                override fun onSimpleError(response: Response<JavaBaseBean<String>>?) {
                    super.onSimpleError(response)
                    view.showLoading(false)
                    if (response?.exception is UnknownHostException) {
                        view.showError("网络异常")
                    } else if(response?.exception is BaseException){
                        val e = response.exception as BaseException

                        if(e.code == "2103"){
                            view.showError(e.message)
                        }else if(!e.message.isNullOrEmpty()){
                            e.message?.let { view.showError(it) }
                        }else{
                            view.showError("获取短信验证码失败，请重试")

                        }
                    }else{
                        if(!response?.exception?.message.isNullOrEmpty()){
                            response?.exception?.message?.let { view.showError(it) }
                        }else{
                            view.showError("获取短信验证码失败，请重试")

                        }
                    }
                }
            }
        )
    }

    /**
     * Same request as sendCodePlus but without the captcha pair. On error, only an unknown host or
     * a BaseException with code "2103" shows its own text, and every other failure shows the fixed
     * fallback.
     */
    fun sendVerifyCode(

            context: Context, phone: String) {
        HttpSet.sendVerifyCode(
                context,
                phone, "login", "4",
                object : JsonDialogCallback<JavaBaseBean<String>>(context) {
                    override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
                        super.onSimpleSuccess(response)

                        // The log line records only that a credential arrived, not its value.
                        credential = response?.body()?.message.toString()
                        LogUtilHt.d("credential received")
                        view.onCodeSent()
                        //发送验证码成功可以另写交互逻辑
                    }

                    override fun isShowProgressDialog(): Boolean {
                        return false
                    }

                    override fun showErrorFromServer(): Boolean {
                        return false
                    }

                    override fun onSimpleError(response: Response<JavaBaseBean<String>>?) {
                        super.onSimpleError(response)
                        view.showLoading(false)
                        if (response?.exception is UnknownHostException) {
                            view.showError("网络异常")
                        } else if(response?.exception is BaseException){
                            val e = response.exception as BaseException

                            if(e.code == "2103"){
                                view.showError(e.message)
                            }else{
                                view.showError("获取短信验证码失败，请重试")

                            }
                        }else{
                            view.showError("获取短信验证码失败，请重试")

                        }
                    }
                }
        )
    }

    /**
     * Sends the stored credential with the typed code. On success, it saves the login credential
     * and phone number before choosing a branch, so they are kept even when no user matches.
     */
    fun verifyCodeLogin(context: Context, verifyCode: String) {
        HttpSet.verifyCodeLogin(
                context,
                credential, verifyCode,
                object : JsonDialogCallback<JavaBaseBean<UserInfoBean>>(context) {
                    override fun onSimpleSuccess(response: Response<JavaBaseBean<UserInfoBean>>?) {
                        // A null response is ignored, so neither the view nor UserInstance
                        // changes.
                        if(response != null){
                        response.body().message.loginCredential?.let { UserInstance.getInstance().setLoginCredential(it) }
                        response.body().message.account?.phoneNo?.let { UserInstance.getInstance().setPhoneNo(it) }
                        // An empty users list stops here with showNoUser, and no login request is
                        // sent.
                        if(response.body().message.users.isEmpty()){
                            view.showNoUser()
                        }else{
                            UserInstance.getInstance().setNotTeacherAccount(false)//重置是兼职老师（即：‘非’老师）
                            // The flag is true only when the value equals 1. If filterUser or
                            // extra gives null, the comparison is null == 1, which is false.
                            UserInstance.getInstance().setWechatAccountFollowOrNot(response.body().message.filterUser()?.extra?.hasFollowedZtxyMp==1)//设置该手机号对应的微信是否关注了小程序
                            gotoLogin(response.body().message)
                        }
                    }
                    }

                    override fun isShowProgressDialog(): Boolean {
                        return false
                    }

                    override fun onSimpleError(response: Response<JavaBaseBean<UserInfoBean>>?) {
                        view.showLoading(false)
                        // Code 2101 opens the bind prompt instead of showing an error message. Any
                        // other failure, a network error included, shows its message.
                        when ((response?.exception as? BaseException)?.code) {
                            ("2101") -> {
                                view.showBindPrompt()
                            }
                            else -> {
                                response?.exception?.message?.let { view.showError(it) }
                            }
                        }

                    }

                }
        )
    }

    /**
     * Receives the UserInfoBean from either the SMS flow or the WeChat flow. When filterUser gives
     * null, only the toast is shown, and neither the login request nor the push-id save is sent.
     */
    internal fun gotoLogin(model: UserInfoBean) {
        val user = model.filterUser()
        if (user == null) {
            Toast.makeText(view.thisActivity, "无匹配身份人员，请联系客服", Toast.LENGTH_SHORT).show()
        } else {
            // The login request is asynchronous, so the push-id steps below run without waiting
            // for its result.
            HttpSet.gotoLogin(
                view.thisActivity,
                user.userId, model.loginCredential, object : JsonDialogCallback<JavaBaseBean<LoginBean>>(view.thisActivity) {
                    override fun onSimpleError(response: Response<JavaBaseBean<LoginBean>>) {
                        // Shows the response's message() text, not the exception's message.
                        view.showError(response.message())
                    }

                    override fun onSimpleSuccess(response: Response<JavaBaseBean<LoginBean>>) {
                        // The LoginBean is stored before onLoginSuccess, so the view can read it
                        // from UserInstance when it is notified.
                        UserInstance.getInstance().setLoginBean(response.body().message)
                        view.onLoginSuccess()
                    }

                }
            )


            // Without an account there is no account id to save the push id under.
            if (model.account == null) return
            // The account id is saved under this key before the push id is sent, whether or not
            // that request succeeds.
            SPUtils.getInstance().put("JPUSH_LOGIN_ACCT_ID", model.account.loginAcctId)

            // The push registration id is read from SPUtils under "JPUSH_REGISTRATION_ID". The
            // callbacks do nothing beyond their super calls, so the result does not reach the
            // view.
            HttpSet.saveJPushId(
                view.thisActivity,
                model.account.loginAcctId, SPUtils.getInstance().getString("JPUSH_REGISTRATION_ID"),
                object : JsonCallback<JavaBaseBean<String>>() {
                    override fun afterConvertSuccess(model: JavaBaseBean<String>?) {}
                    override fun onError(response: Response<JavaBaseBean<String>>?) {
                        super.onError(response)
                    }

                    override fun onSuccess(response: Response<JavaBaseBean<String>>?) {
                        super.onSuccess(response)
                    }
                }
            )
        }
    }

    /**
     * Uses a plain JsonCallback, so no dialog callback is involved, and both callbacks hide
     * loading themselves.
     */
    fun wechatLogin(context: Context, openId: String, userName: String) {
        HttpSet.weChatLogin(
            context,
            openId,
            userName,
            object : JsonCallback<JavaBaseBean<UserInfoBean>>() {
                override fun onSuccess(response: Response<JavaBaseBean<UserInfoBean>>) {
                    super.onSuccess(response)
                    view.showLoading(false)
                    // Saved before branching, so every branch below keeps the WeChat credential,
                    // including the one-key bind page that receives it.
                    thirdIdCredential = response.body().message.loginCredential
                    UserInstance.getInstance().setLoginCredential(thirdIdCredential)//登录回来之后一定要存一下credential
                    response.body()?.message?.account?.phoneNo?.let { UserInstance.getInstance().setPhoneNo(it) }
                    // A null users list leads to the bind page, an empty list leads to showNoUser,
                    // and any other list goes on to gotoLogin.
                    if (response.body().message.users == null) {
                        view?.gotoOneKeyBindPage(thirdIdCredential)
                    } else if (response.body().message.users.isEmpty()) {
                        view?.showNoUser()
                    } else {
                        gotoLogin(response.body().message)
                    }
                }

                override fun onError(response: Response<JavaBaseBean<UserInfoBean>>) {
                    super.onError(response)
                    view.showLoading(false)
                    // Shows the exception message directly, which can be null.
                    view.showError(response.exception.message)
                }

                override fun afterConvertSuccess(model: JavaBaseBean<UserInfoBean>) {}
            })
    }
}
