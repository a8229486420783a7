/*
 * Runs the three-step password reset against HttpSet, each request through a JsonDialogCallback
 * whose errors are reported by showError. The steps hand credentials on: sendCode or sendCodePlus
 * writes credential, checkVerifyCode sends it and writes resetCredential, and resetPassword sends
 * that. Calling a step before the one that fills its credential sends an empty string. When a send
 * needs an image captcha, authCaptchaImage fetches it for the view, and sendCodePlus sends the
 * code again with the typed captcha.
 */
package com.prinetra.yyxyshcool.ui.present

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import app.core.mvp.presenter.BasePresenter
import com.lzy.okgo.model.Response
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException
import com.prinetra.common_work.okGo.httpOkGo.base.JsonDialogCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.yyxyshcool.bean.CaptchaImageRes
import com.prinetra.yyxyshcool.http.HttpSet
import com.prinetra.yyxyshcool.mvp.view.ForgetPasswordView
import java.net.UnknownHostException

/**
 * Forgot password in three steps: the phone is looked up (its account name is shown) and a code is
 * sent; the code is exchanged for a reset credential; the new password is set with it.
 */
@Keep
class ForgetPasswordPresent : BasePresenter<ForgetPasswordView>() {
    /**
     * Filled by a successful code send and read by checkVerifyCode.
     */
    var credential = ""

    /**
     * Filled by a successful code check and read by resetPassword.
     */
    var resetCredential = ""

    /**
     * The phone is checked first; its answer is the account name. A phone without an account
     * stops here with a message.
     */
    fun sendVerifyCode(activity: Activity, phone: String) {
        HttpSet.checkPhone(activity, phone, object : JsonDialogCallback<JavaBaseBean<String>>(activity) {
            override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
                super.onSimpleSuccess(response)
                // The response's message field carries the payload, here the account name. Null or
                // empty means no account, so no code is sent.
                val accountName = response?.body()?.message
                if (accountName.isNullOrEmpty()) {
                    view?.showMessage("该手机号未注册")
                } else {
                    view?.showAccountName(accountName)
                    // The code is requested only after the account name has been shown.
                    sendCode(activity, phone)
                }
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

    private fun sendCode(context: Context, phone: String) {
        // sendCodePlus passes the same "reset" and "4" pair, so both ways of sending feed the same
        // check step.
        HttpSet.sendVerifyCode(context, phone, "reset", "4", object : JsonDialogCallback<JavaBaseBean<String>>(context) {
            override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
                super.onSimpleSuccess(response)
                // A success without a message stores the text "null", because toString on a null
                // value gives that string.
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

    fun authCaptchaImage(activity: Activity) {
        HttpSet.authCaptchaImage(activity, object : JsonDialogCallback<JavaBaseBean<CaptchaImageRes>>(activity) {
            override fun onSimpleSuccess(response: Response<JavaBaseBean<CaptchaImageRes>>?) {
                super.onSimpleSuccess(response)
                // The captcha payload may be null and is passed to the view as it is.
                view?.showCaptchaImage(response?.body()?.message)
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
        HttpSet.sendCodePlus(context, phone, "reset", "4", credentialImage, code,
            object : JsonDialogCallback<JavaBaseBean<String>>(context) {
                override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
                    super.onSimpleSuccess(response)
                    // The latest successful send overwrites credential, so the check uses the
                    // newest code's credential.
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
     * A code the server rejects opens the code-error dialog; an accepted one moves to the
     * new-password step.
     */
    fun checkVerifyCode(activity: Activity, code: String) {
        // The credential comes from the last successful send, and the typed code must belong to
        // that send.
        HttpSet.getResetCredential(activity, credential, code, object : JsonDialogCallback<JavaBaseBean<String>>(activity) {
            override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
                super.onSimpleSuccess(response)
                resetCredential = response?.body()?.message.toString()
                view?.showResetStep()
            }

            override fun showErrorFromServer(): Boolean {
                return false
            }

            override fun onSimpleError(response: Response<JavaBaseBean<String>>?) {
                super.onSimpleError(response)
                // Only codes 2102 and 2104 open the code-error dialog. Every other failure,
                // including network ones, becomes a message.
                if (isCodeRejected(response)) {
                    view?.showVerifyCodeError()
                } else {
                    showError(response, "验证码校验失败，请重试")
                }
            }
        })
    }

    fun resetPassword(activity: Activity, password: String) {
        // Reads resetCredential from the last successful checkVerifyCode.
        HttpSet.resetPassword(activity, resetCredential, password, object : JsonDialogCallback<JavaBaseBean<String>>(activity) {
            override fun onSimpleSuccess(response: Response<JavaBaseBean<String>>?) {
                super.onSimpleSuccess(response)
                view?.onResetSuccess()
            }

            override fun showErrorFromServer(): Boolean {
                return false
            }

            override fun onSimpleError(response: Response<JavaBaseBean<String>>?) {
                super.onSimpleError(response)
                showError(response, "重置密码失败，请重试")
            }
        })
    }

    /**
     * The server rejects a wrong code with 2102 and a used-up or expired one with 2104.
     */
    private fun isCodeRejected(response: Response<*>?): Boolean {
        val e = response?.exception
        // The code is compared as a string. A non-BaseException or a null response gives false.
        return e is BaseException && (e.code == "2102" || e.code == "2104")
    }

    private fun showError(response: Response<*>?, fallback: String) {
        val message = response?.exception?.message
        // A missing host wins even if the exception has a message. Otherwise the exception message
        // is used, and when it is null or empty, as with a null response, the fallback text is
        // shown.
        if (response?.exception is UnknownHostException) {
            view?.showMessage("网络异常")
        } else if (!message.isNullOrEmpty()) {
            view?.showMessage(message)
        } else {
            view?.showMessage(fallback)
        }
    }
}
