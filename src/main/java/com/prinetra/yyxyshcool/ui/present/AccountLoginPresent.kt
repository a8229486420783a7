/*
 * Logs a user in with two requests and keeps the results in the shared UserInstance singleton. The
 * account and password request returns user info. Its credential and phone number are stored, and
 * teacher and follow flags are set. gotoLogin then logs in as the user picked by filterUser() and
 * stores the returned LoginBean before calling view.onLoginSuccess. The same call also saves the
 * push registration id against the account id. Both methods use the attached view, so they must
 * run while a view is bound.
 */
package com.prinetra.yyxyshcool.ui.present

import android.content.Context
import android.widget.Toast
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.base.JsonDialogCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyshcool.bean.UserInfoBean
import com.prinetra.yyxyshcool.http.HttpSet
import com.lzy.okgo.model.Response
import com.blankj.utilcode.util.SPUtils
import app.core.mvp.presenter.BasePresenter
import frame.mvp.app.ui.view.AccountLoginView

class AccountLoginPresent : BasePresenter<AccountLoginView>() {

    /**
     * The result is delivered asynchronously through the dialog callback, and every outcome is
     * reported back through the view.
     */
    fun accountLogin(context: Context, account: String, password: String) {
        HttpSet.accountLogin(context, account, password, object : JsonDialogCallback<JavaBaseBean<UserInfoBean>>(context) {
            override fun onSimpleSuccess(response: Response<JavaBaseBean<UserInfoBean>>?) {
                response?.let {
                    val userInfo = response.body().message
                    val credential = userInfo.loginCredential
                    // The credential and phone number are only overwritten when present, so a
                    // missing field keeps whatever value UserInstance already held.
                    if (credential != null) {
                        UserInstance.getInstance().loginCredential = credential
                    }
                    val account = userInfo.account
                    if (account != null) {
                        val phoneNo = account.phoneNo
                        if (phoneNo != null) {
                            UserInstance.getInstance().phoneNo = phoneNo
                        }
                    }
                    // With an empty users list the view is told there is no teacher, and no second
                    // login request is sent.
                    if (userInfo.users.isEmpty()) {
                        view.showNoTeacher()
                    } else {
                        UserInstance.getInstance().isNotTeacherAccount = false

                        // The flag is true only when hasFollowedZtxyMp equals 1. A null filtered
                        // user, null extra or null field falls back to 0 and gives false, and a
                        // value such as 2 also gives false.
                        UserInstance.getInstance().isWechatAccountFollowOrNot = (userInfo.filterUser()?.extra?.hasFollowedZtxyMp
                                ?: 0) == 1

                        gotoLogin(userInfo)
                    }


                }
            }


            // The exception text is shown only when it exists, but the loading state is always
            // cleared.
            override fun onSimpleError(response: Response<JavaBaseBean<UserInfoBean>>) {
                response.exception?.message?.let {
                    view.showToast(it)
                }
                view.hideLoading()
            }


        })
    }

    /**
     * view.thisActivity serves as the request context here, so the view must still be attached
     * when this runs.
     */
    fun gotoLogin(userInfo: UserInfoBean) {
        // When no user matches, a short toast is shown and the method returns. In that case
        // neither the login request nor the push-id save happens.
        if (userInfo.filterUser()==null) {
            Toast.makeText(view.thisActivity, "无匹配身份人员，请联系客服", Toast.LENGTH_SHORT).show()
            return
        }
        // The second request combines the filtered user's userId with the credential returned by
        // the first request.
        HttpSet.gotoLogin(view.thisActivity, userInfo.filterUser().userId, userInfo.loginCredential, object : JsonDialogCallback<JavaBaseBean<LoginBean>>(view.thisActivity) {
            override fun onSimpleSuccess(response: Response<JavaBaseBean<LoginBean>>) {
                UserInstance.getInstance().loginBean = response.body().message
                view.onLoginSuccess()
            }

            override fun onSimpleError(response: Response<JavaBaseBean<LoginBean>>) {
                view.showToast(response.message())
                view.hideLoading()
            }
        })

        // Without an account there is no account id to save the push id under.
        if (userInfo.account == null) return
        // This runs straight after the login request is queued, without waiting for its reply. The
        // account id is persisted, and the registration id is read from SPUtils under its own key.
        SPUtils.getInstance().put("JPUSH_LOGIN_ACCT_ID", userInfo.account.loginAcctId)
        HttpSet.saveJPushId(view.thisActivity, userInfo.account.loginAcctId, SPUtils.getInstance().getString("JPUSH_REGISTRATION_ID"), object : JsonCallback<JavaBaseBean<String>>() {
            override fun afterConvertSuccess(bean: JavaBaseBean<String>?) {

            }
            override fun onError(response: Response<JavaBaseBean<String>>?) {
                super.onError(response)
            }

            override fun onSuccess(response: Response<JavaBaseBean<String>>?) {
                super.onSuccess(response)
            }

        })
    }
}
