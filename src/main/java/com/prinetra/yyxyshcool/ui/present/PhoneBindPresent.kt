package com.prinetra.yyxyshcool.ui.present

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.annotation.Keep
import app.client.main.ui.view.PhoneBindView
import app.core.mvp.presenter.BasePresenter
import com.blankj.utilcode.util.SPUtils
import com.lzy.okgo.model.Response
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
import java.net.UnknownHostException

/**
 * SMS binding of a third-party (WeChat) credential to a phone number: checks that the phone is
 * not bound yet, sends the code, then binds with it and signs in (or hands the result back to the
 * H5 page that started the binding).
 */
@Keep
class PhoneBindPresent : BasePresenter<PhoneBindView>() {
    private val tag = PhoneBindPresent::class.java.simpleName

    /**
     * Filled by a successful code send and read by bindPhone, so binding must follow a send.
     */
    var credential = ""

    /**
     * The phone is first checked against the third-party credential. A phone that is already
     * bound ("true") opens the already-bound dialog; otherwise the code is sent.
     */
    fun sendCode(activity: Activity, phone: String, thirdIdCredential: String) {
        HttpSet.hasBindOrNot(activity, phone, thirdIdCredential,
            object : JsonDialogCallback<JavaBaseBean<String>>(activity) {
                override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
                    super.onSimpleSuccess(response)
                    if (response?.body()?.message == "true") {
                        view?.showLoading(false)
                        view?.showPhoneHasBind()
                    } else {
                        sendVerifyCode(activity, phone)
                    }
                }

                override fun isShowProgressDialog(): Boolean {
                    return false
                }

                override fun showErrorFromServer(): Boolean {
                    return false
                }

                override fun onSimpleError(response: Response<JavaBaseBean<String>>?) {
                    super.onSimpleError(response)
                    showError(response, "获取短信验证码失败，请重试")
                }
            })
    }

    private fun sendVerifyCode(context: Context, phone: String) {
        HttpSet.sendVerifyCode(context, phone, "bindUser", "4",
            object : JsonDialogCallback<JavaBaseBean<String>>(context) {
                override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
                    super.onSimpleSuccess(response)
                    credential = response?.body()?.message.toString()
                    view?.showCodeSent()
                }

                override fun isShowProgressDialog(): Boolean {
                    return false
                }

                override fun showErrorFromServer(): Boolean {
                    return false
                }

                override fun onSimpleError(response: Response<JavaBaseBean<String>>?) {
                    super.onSimpleError(response)
                    showError(response, "获取短信验证码失败，请重试")
                }
            })
    }

    fun authCaptchaImage(activity: Activity) {
        HttpSet.authCaptchaImage(activity, object : JsonDialogCallback<JavaBaseBean<CaptchaImageRes>>(activity) {
            override fun onSimpleSuccess(response: Response<JavaBaseBean<CaptchaImageRes>>?) {
                super.onSimpleSuccess(response)
                view?.showCaptchaDialog(response?.body()?.message)
            }

            override fun showErrorFromServer(): Boolean {
                return false
            }

            override fun onSimpleError(response: Response<JavaBaseBean<CaptchaImageRes>>?) {
                super.onSimpleError(response)
                showError(response, "获取图片验证码失败，请重试")
            }
        })
    }

    /**
     * Resends the code with the image-captcha credential and the captcha the user typed.
     */
    fun sendCodePlus(context: Context, phone: String, credentialImage: String, code: String) {
        HttpSet.sendCodePlus(context, phone, "bindUser", "4", credentialImage, code,
            object : JsonDialogCallback<JavaBaseBean<String>>(context) {
                override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
                    super.onSimpleSuccess(response)
                    credential = response?.body()?.message.toString()
                    view?.showCodeSent()
                }

                override fun showErrorFromServer(): Boolean {
                    return false
                }

                override fun onSimpleError(response: Response<JavaBaseBean<String>>?) {
                    super.onSimpleError(response)
                    showError(response, "获取短信验证码失败，请重试")
                }
            })
    }

    /**
     * Binds with the code. When an H5 page started the binding, the result goes back to it;
     * otherwise an empty user list means a non-teacher account, and any other list signs in.
     * A rejected code opens the code-error dialog.
     */
    fun bindPhone(activity: Activity, code: String, thirdIdCredential: String, bindByH5Url: String) {
        HttpSet.verifyCodeBind(activity, credential, code, thirdIdCredential,
            object : JsonDialogCallback<JavaBaseBean<UserInfoBean>>(activity) {
                override fun onSimpleSuccess(response: Response<JavaBaseBean<UserInfoBean>>?) {
                    super.onSimpleSuccess(response)
                    val bean = response?.body()?.message
                    bean?.loginCredential?.let { UserInstance.getInstance().setLoginCredential(it) }
                    if (bindByH5Url.isNotEmpty()) {
                        view?.postWechatBindingEvent(bindByH5Url)
                    } else if (bean?.users.isNullOrEmpty()) {
                        view?.onNotTeacherAccount()
                    } else {
                        UserInstance.getInstance().setNotTeacherAccount(false)
                        UserInstance.getInstance().setWechatAccountFollowOrNot(
                            bean!!.filterUser()?.extra?.hasFollowedZtxyMp == 1
                        )
                        gotoLogin(activity, bean)
                    }
                }

                override fun showErrorFromServer(): Boolean {
                    return false
                }

                override fun onSimpleError(response: Response<JavaBaseBean<UserInfoBean>>?) {
                    super.onSimpleError(response)
                    if (isCodeRejected(response)) {
                        view?.showVerifyCodeError()
                    } else {
                        showError(response, "绑定失败，请重试")
                    }
                }
            })
    }

    /**
     * Signs in with the bound account, then opens the page; the push id is saved alongside.
     */
    private fun gotoLogin(activity: Activity, bean: UserInfoBean) {
        val user = bean.filterUser() ?: run {
            Toast.makeText(activity, "无匹配身份人员，请联系客服", Toast.LENGTH_SHORT).show()
            return
        }
        HttpSet.gotoLogin(activity, user.userId, bean.loginCredential,
            object : JsonDialogCallback<JavaBaseBean<LoginBean>>(activity) {
                override fun onSimpleSuccess(response: Response<JavaBaseBean<LoginBean>>) {
                    UserInstance.getInstance().setLoginBean(response.body().message)
                    view?.redirectToTransPage()
                }

                override fun onSimpleError(response: Response<JavaBaseBean<LoginBean>>) {
                    LogUtilHt.d(tag, response.toString())
                    showError(response, "登录失败，请重试")
                }
            })
        // Without an account there is no account id to save the push id under.
        if (bean.account == null) return
        SPUtils.getInstance().put("JPUSH_LOGIN_ACCT_ID", bean.account.loginAcctId)
        HttpSet.saveJPushId(activity, bean.account.loginAcctId,
            SPUtils.getInstance().getString("JPUSH_REGISTRATION_ID"),
            object : JsonCallback<JavaBaseBean<String>>() {
                override fun afterConvertSuccess(javaBaseBean: JavaBaseBean<String>) {}
            })
    }

    /**
     * The server rejects a wrong code with 2102 and a used-up or expired one with 2104.
     */
    private fun isCodeRejected(response: Response<*>?): Boolean {
        val e = response?.exception
        return e is BaseException && (e.code == "2102" || e.code == "2104")
    }

    private fun showError(response: Response<*>?, fallback: String) {
        view?.showLoading(false)
        val message = response?.exception?.message
        if (response?.exception is UnknownHostException) {
            view?.showToast("网络异常")
        } else if (!message.isNullOrEmpty()) {
            view?.showToast(message)
        } else {
            view?.showToast(fallback)
        }
    }
}
