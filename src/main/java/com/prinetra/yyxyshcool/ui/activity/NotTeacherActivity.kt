/*
 * Shows the screen for a signed-in account that is not a teacher account, and offers a way back to
 * phone-code login. initData marks the shared user record as a non-teacher account. initViews
 * checks the activity stack to decide whether the back button shows and which label the phone
 * button carries. The phone button opens PhoneLoginActivity with BUNDLE_KEY_SHOULD_SELECT_PROTOCOL
 * set to true, while the back button only closes this screen.
 */
package com.prinetra.yyxyshcool.ui.activity

import android.os.Bundle
import android.view.View
import com.prinetra.base.mvp.NotTeacherView
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.yyxyshcool.R
import app.databinding.ActivityNotTeacherBinding
import com.prinetra.yyxyshcool.ui.presenter.NotTeacherPresent

class NotTeacherActivity : BaseMvpActivity<NotTeacherView, NotTeacherPresent>(), NotTeacherView {


    /**
     * Assigned in setContentViewByBinding, so no view on it may be touched before that override
     * has run.
     */
    lateinit var binding: ActivityNotTeacherBinding

    override fun setContentViewByBinding(layoutId: Int) {
        binding = getContentViewByBinding(layoutId) as ActivityNotTeacherBinding
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_not_teacher_account
    }

    override fun initPresenter(): NotTeacherPresent {
        return NotTeacherPresent()
    }

    override fun getTrueStatusBarColor(): Int {
        return R.color.color_2e454c
    }

    override fun getStatusBarColor(): Int {
        return R.color.color_2e454c
    }

    override fun isImmersionBarEnabled(): Boolean {
        return true
    }

    override fun initData() {
        //更新用户信息，标记当前已登录账号不是教师账号
        UserInstance.getInstance().notTeacherAccount = true
    }

    override fun initViews(bundle: Bundle?) {
        //初始化UI
        val isDisplayableBack = isNotFromSplash()
        binding.backButton.visibility = if (isDisplayableBack) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.otherPhoneButton.text = if (isDisplayableBack) {
            getText(R.string.back_to_other_phone)
        } else {
            getText(R.string.to_other_phone)
        }

        binding.backButton.setOnClickListener(this::onBackClick)
        binding.otherPhoneButton.setOnClickListener(this::onPhoneLoginClick)
    }

    private fun onBackClick(view: View) {
        finishPost()
    }

    private fun onPhoneLoginClick(view: View) {
        LogUtilHt.d("跳转手机验证码登录页")
        val bundle = Bundle().apply {
            // The receiving page reads this key; the value sent from here is always true.
            this.putBoolean("BUNDLE_KEY_SHOULD_SELECT_PROTOCOL", true)
        }
        gotoActivity(PhoneLoginActivity::class.java, true, bundle)
    }

    // 栈顶页面不是启动页时才显示返回
    fun isNotFromSplash(): Boolean {
        // When the manager reports no start activity the answer is true; otherwise the check is a
        // substring match on the top activity's localClassName, e.g. "ui.activity.SplashActivity"
        // contains "SplashActivity", so the result is false and the back button is hidden.
        return if (MyActivityManager.getInstance().haveStartActivity()) {
            val topActivity = MyActivityManager.getInstance().getTopActivity()
            !topActivity.localClassName.contains(
                SplashActivity::class.java.simpleName
            )
        } else true
    }


}
