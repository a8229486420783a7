/*
 * Runs a one-key phone-number login and then the app login behind it. start() sets a page adapter
 * and logging hooks for the authorization page, then calls verify(); the outcome goes to the view
 * as success, failure or a close. handleVerifyResult takes a VerifyResult, such as the one given
 * to onVerifySuccess, and sends it to the backend. It stores the credential and phone number in
 * UserInstance, then sends teacher-less accounts to a separate page and others to gotoLogin.
 * gotoLogin logs in as the user picked by filterUser and saves the result. It also registers the
 * push registration id under the account id kept in SPUtils. Most failures fall back to phone
 * login.
 */
package com.prinetra.yyxyshcool.ui.present

import android.widget.Toast

import cn.fly.verify.FlyVerify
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

import com.blankj.utilcode.util.SPUtils
import app.core.mvp.presenter.BasePresenter
import com.prinetra.yyxyshcool.ui.view.OneKeyLoginView

import java.net.UnknownHostException
import java.util.Calendar
import java.util.Date

class OneKeyLoginPresent : BasePresenter<OneKeyLoginView>() {

    private val tag: String = OneKeyLoginPresent::class.java.getSimpleName()

    override fun start() {
        startVerify()
    }

    fun startVerify() {
        // Set before verify() is called below, so it is already registered when the verify flow
        // starts.
        FlyVerify.setAdapterClass(LoginMobAdapter::class.java)
        // Every hook here only logs an event with a millisecond timestamp; none changes state or
        // reaches the view.
        FlyVerify.OtherOAuthPageCallBack { cb ->
            cb.pageOpenCallback {
                LogUtilHt.i(
                    tag,
                    "${System.currentTimeMillis()} pageOpened"
                )
            }
            cb.loginBtnClickedCallback {
                LogUtilHt.i(
                    tag,
                    "${System.currentTimeMillis()} loginBtnClicked"
                )
            }
            cb.agreementPageClosedCallback {
                LogUtilHt.i(
                    tag,
                    "${System.currentTimeMillis()} agreementPageClosed"
                )
            }
            cb.agreementPageOpenedCallback {
                LogUtilHt.i(
                    tag,
                    "${System.currentTimeMillis()} agreementPageOpened"
                )
            }
            cb.cusAgreement1ClickedCallback {
                LogUtilHt.i(
                    tag,
                    "${System.currentTimeMillis()} cusAgreement1ClickedCallback"
                )
            }
            cb.cusAgreement2ClickedCallback {
                LogUtilHt.i(
                    tag,
                    "${System.currentTimeMillis()} cusAgreement2ClickedCallback"
                )
            }
            cb.checkboxStatusChangedCallback {
                LogUtilHt.i(
                    tag,
                    "${System.currentTimeMillis()} current status is $it"
                )
            }
            cb.pageCloseCallback {
                LogUtilHt.i(
                    tag,
                    "${System.currentTimeMillis()} pageClosed"
                )
            }
        }

        // Each outcome is forwarded to the view except onOtherLogin, which does nothing.
        FlyVerify.verify(object : VerifyCallback() {
            override fun onOtherLogin() {

            }

            override fun onUserCanceled() {
                LogUtilHt.d(tag, "onUserCanceled")
                view.closeActivity()
            }

            override fun onComplete(data: VerifyResult) {
                LogUtilHt.d(tag, "一键登录成功-verify")
                view.onVerifySuccess(data)
            }

            override fun onFailure(e: VerifyException) {
                LogUtilHt.e(
                    tag,
                    "一键登录失败-verify，异常：${e.extraDesc}"
                )
                // Only this path checks view for null; the other callbacks use it directly.
                if (view != null) {
                    view.onVerifyError(e)
                }
            }


        })
    }

    /**
     * 把秒数转换成Date，便于后续比较
     */
    fun dateAfterSeconds(seconds: Int): Date {
        // Adds the seconds to the current time. For example, 90 at 10:00:00 gives 10:01:30; a
        // negative value gives a moment in the past.
        val now = Date()
        val calendar = Calendar.getInstance()
        calendar.time = now
        calendar.add(Calendar.SECOND, seconds)
        return calendar.time
    }

    /**
     * 提取字符串中的第一个数字
     */
    fun String?.extractFirstInt(): Int {
        // Takes the first run of digits: for "wait 120s, try 3" it returns 120. A null receiver or
        // no digits gives 0. A run too long for Int makes toInt throw.
        val match = this?.let { Regex("\\d+").find(it) }
        return match?.value?.toInt() ?: 0
    }

    /**
     * 提取冒号与分号之间的字符串
     */
    fun String?.extractDelimitedValue(): String {
        // Uses the full-width colon and semicolon. A null receiver is read as the text "null". For
        // "a：bc；d", start is 1 and end is 4, giving "bc". A missing semicolon makes end -1 and
        // substring throws.
        val start = this.toString().indexOf("：")
        val end = this.toString().indexOf("；")
        return this.toString().substring(start + 1, end)
    }

    /**
     * 用一键登录结果向后台登录
     */
    fun handleVerifyResult(
        data: VerifyResult
    ) {
        HttpSet.oneKeyLogin(view.thisActivity, data, object :JsonCallback<JavaBaseBean<UserInfoBean>>(){
            override fun onError(response: Response<JavaBaseBean<UserInfoBean>>) {
                super.onError(response)
                val e = response.exception
                //网络异常
                if (e is UnknownHostException) {
                    view.showToast("网络异常")
                }else if (e is BaseException){
                    // The toast, the time parse and the save share one try. A parse failure is
                    // swallowed, skipping whatever follows it in the block, and the activity still
                    // closes.
                    if ("2440" == e.code) {
                        try {
                            view.showToast(
                                e.message.extractDelimitedValue()
                            )
                            // Stores a moment computed from the first number in the message, along
                            // with the delimited text. For example, 300 becomes the current time
                            // plus five minutes.
                            UserInstance.getInstance().setCanOneKeyLoginTime(
                                dateAfterSeconds(e.message.extractFirstInt()),
                                e.message.extractDelimitedValue()
                            )
                        } catch (exception: Exception) {
                        }
                        view.closeActivity() // 关闭当前登录页面
                    }
                    LogUtilHt.d(tag, response.toString())
                    // Code 2440 falls through here too, so the view gets both closeActivity and
                    // gotoPhoneLogin.
                    view.gotoPhoneLogin()
                }else{
                    LogUtilHt.d(tag, response.toString())
                    view.gotoPhoneLogin()
                }
            }

            // The user info sits in bean.message. A null credential or phone number leaves the
            // value already in UserInstance unchanged.
            override fun afterConvertSuccess(bean: JavaBaseBean<UserInfoBean>?) {
                if (bean != null) {
                    val userInfoBean = bean.message
                    val loginCredential = userInfoBean.loginCredential
                    if (loginCredential != null) {
                        UserInstance.getInstance().loginCredential = loginCredential
                    }
                    val accBean = userInfoBean.account
                    if (accBean != null) {
                        val phoneNo = accBean.phoneNo
                        if (phoneNo != null) {
                            UserInstance.getInstance().phoneNo = phoneNo
                        }
                    }
                    val users = userInfoBean.users
                    // An empty users list goes to the not-teacher page, and isNotTeacherAccount is
                    // not touched on that path.
                    if (users.isEmpty()) {
                        view.gotoNotTeacherPage()
                    } else {
                        // 设置非教师账户标识
                        UserInstance.getInstance().isNotTeacherAccount = false
                        //保存是否关注微信公众号标识
                        UserInstance.getInstance()
                            .setWechatAccountFollowOrNot(userInfoBean.filterUser()?.extra?.hasFollowedZtxyMp == 1)
                        gotoLogin(userInfoBean)
                    }
                }
            }
        })
    }

    fun gotoLogin(
       bean :UserInfoBean
    ) {
        // filterUser is called again below; the !! there depends on it giving a non-null result on
        // that second call as well.
        if (bean.filterUser() == null) {
            Toast.makeText(view.thisActivity, "无匹配身份人员，请联系客服", Toast.LENGTH_SHORT).show()
            return
        }
        // The login uses the credential from the user-info response and the userId of the filtered
        // user.
        HttpSet.gotoLogin(view.thisActivity, bean.filterUser()!!.userId, bean.loginCredential ,object:JsonDialogCallback<JavaBaseBean<LoginBean>>(view.thisActivity){
            override fun onSimpleError(response: Response<JavaBaseBean<LoginBean>>) {
                LogUtilHt.d(tag, response.toString())
                // On error the view shows the response message and stays on this page.
                view.showToast(response.message())
            }

            override fun onSimpleSuccess(response: Response<JavaBaseBean<LoginBean>>) {
                LogUtilHt.d(tag, response.toString())

                // The login bean is stored before openTransPage, so it is already in UserInstance
                // when that page opens.
                UserInstance.getInstance().loginBean = response.body().message
                view.openTransPage()
            }
        })
        // Runs right after the login request is sent, without waiting for its result, so the
        // account id is stored and pushed even if that login fails.
        // Without an account there is no account id to save the push id under.
        if (bean.account == null) return
        // The account id is written before the push-id request and stays saved whether that
        // request succeeds or fails.
        SPUtils.getInstance().put("JPUSH_LOGIN_ACCT_ID", bean.account.loginAcctId)
        HttpSet.saveJPushId(
            view.thisActivity,
            bean.account.loginAcctId,
            SPUtils.getInstance().getString("JPUSH_REGISTRATION_ID"), object:
                JsonCallback<JavaBaseBean<String>>(){
                // Each override here either does nothing or just calls super, so the push-id
                // result has no effect on the login flow.
                override fun afterConvertSuccess(bean: JavaBaseBean<String>?) {
                }

                override fun onSuccess(response: Response<JavaBaseBean<String>>?) {
                    super.onSuccess(response)
                }

                override fun onError(response: Response<JavaBaseBean<String>>?) {
                    super.onError(response)
                }
            }
        )
    }
}
