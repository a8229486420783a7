/*
 * Account-and-password login screen built on the MVP base activity. binding is lateinit and is
 * assigned only in setContentViewByBinding, so every listener that touches it depends on that call
 * having run. A login tap checks both fields, shows a loading popup and hands the credentials to
 * AccountLoginPresent. The presenter answers through the AccountLoginView methods, which dismiss
 * the popup and then either show a toast, replace this page with the not-teacher page, or close
 * the other screens and open the post-login web page.
 */
package com.prinetra.yyxyshcool.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.yyxyshcool.R
import com.prinetra.yyxyshcool.ui.present.AccountLoginPresent
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

import app.ui.layout.binding.AccountPasswordLoginBinding
import frame.mvp.app.ui.view.AccountLoginView

/**
 * 账号密码登录页，可转忘记密码、验证码登录
 */
class AccountLoginActivity : BaseMvpActivity<AccountLoginView, AccountLoginPresent>(), AccountLoginView {

    private lateinit var binding: AccountPasswordLoginBinding
    private var loadingPopup: LoadingPopupView? = null
    /**
     * Whether the password is shown as plain text; each tap on the eye icon flips it.
     */
    private var passwordVisible = false

    override fun getLayoutId(): Int = R.layout.activity_login_account_password_login

    override fun setContentViewByBinding(layoutId: Int) {
        // Cast to the binding type this screen's layout produces; a different layout would make
        // this cast fail.
        binding = getContentViewByBinding(layoutId) as AccountPasswordLoginBinding
    }

    override fun initPresenter(): AccountLoginPresent {
        return AccountLoginPresent()
    }

    override fun initData() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initListener() {
        binding.phoneEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The clear button shows only while the phone field holds text.
                binding.clearPhoneIcon.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        binding.clearPhoneIcon.setOnClickListener { binding.phoneEdit.setText("") }

        // 显示 / 隐藏密码
        binding.clearCodeIcon.setOnClickListener {
            passwordVisible = !passwordVisible
            if (passwordVisible) {
                binding.clearCodeIcon.setImageResource(R.mipmap.icon_eye_open)
                binding.codeEdit.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                binding.clearCodeIcon.setImageResource(R.mipmap.icon_eye_close)
                binding.codeEdit.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Keeps the cursor at the end after switching.
            binding.codeEdit.setSelection(binding.codeEdit.text.length)
        }

        //忘记密码
        binding.sendCodeText.setOnClickListener {
            startActivity(Intent(this, ForgetPasswordActivity::class.java))
        }
        //验证码登录
        binding.extraText.setOnClickListener {
            gotoActivity(PhoneLoginActivity::class.java, true)
        }
        binding.loginText.setOnClickListener { onLoginClick() }
    }

    private fun onLoginClick() {
        // The account is trimmed but the password is sent exactly as typed, so spaces inside or
        // around a password are kept.
        val account = binding.phoneEdit.text.toString().trim()
        val password = binding.codeEdit.text.toString()
        // Only emptiness is checked here; the account's format is left to the presenter.
        if (account.isEmpty()) {
            toastShow("请输入手机号")
            return
        }
        if (password.isEmpty()) {
            toastShow("请输入密码")
            return
        }
        showLoading()
        // The popup stays up until hideLoading runs; showNoTeacher and onLoginSuccess both call it
        // first.
        presenter.accountLogin(activity, account, password)
    }

    private fun showLoading() {
        // Built on first use and reused for later show and dismiss calls.
        if (loadingPopup == null) loadingPopup = XPopup.Builder(activity).asLoading("加载中")
        loadingPopup?.show()
    }

    override fun hideLoading() {
        // Does nothing if the popup was never built.
        loadingPopup?.dismiss()
    }

    override fun showToast(msg: String?) {
        toastShow(msg)
    }

    /**
     * The account is not a teacher account, so this page is replaced by NotTeacherActivity.
     */
    override fun showNoTeacher() {
        hideLoading()
        LogUtilHt.d("跳转非教师账号页面")
        gotoActivity(NotTeacherActivity::class.java, true)
    }

    override fun onLoginSuccess() {
        hideLoading()
        // Every activity except WebBrowActivity is finished before the transition page opens.
        MyActivityManager.getInstance().finishActivityExcept(WebBrowActivity::class.java)
        // The page to open after login comes from the page links held by UserInstance.
        val transPage = UserInstance.getInstance().pageUrlBean.transPage
        LogUtilHt.d("密码登录页-跳转url：$transPage")
        WebBrowActivity.launch(activity, transPage)
    }
}
