/*
 * Phone login screen on the MVP base activity. One layout holds two steps, and showCodeStep swaps
 * the phone-entry views for four one-character code boxes. The get-code and WeChat buttons run
 * through checkAgreement, so neither acts before the agreements are ticked. The presenter answers
 * through PhoneLoginView: onCodeSent enters the code step and starts the 60-second timer, a digit
 * in the fourth box triggers verifyCodeLogin, showError restarts the code input, and
 * onLoginSuccess closes other screens and opens the web page. codePhone, codeStep and
 * agreedProtocol are the state these paths share.
 */
package com.prinetra.yyxyshcool.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.wechat.friends.Wechat

import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.dialog.DialogChangeDomain
import com.prinetra.common_work.dialog.DialogVerifyImage
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.common_work.utils.PhoneUtil
import com.prinetra.common_work.utils.UrlStateUtils
import com.prinetra.yyxyshcool.R
import com.prinetra.yyxyshcool.bean.CaptchaImageRes
import com.prinetra.yyxyshcool.mgr.OneKeyLoginMobMgr
import com.prinetra.yyxyshcool.ui.pop.PrivacyProtocolWarnDialogBuilder
import com.prinetra.yyxyshcool.ui.present.PhoneLoginPresent
import com.prinetra.yyxyshcool.utils.ButtonCountDownTimer
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

import app.common.core.util.ThirdLoginUtil
import app.databinding.LoginBinding
import app.shared.core.util.AgreementUtils
import core.common.ui.login.view.PhoneLoginView

import java.util.HashMap

/**
 * 手机号验证码登录页。
 *
 * 两步：输入手机号并获取验证码 → 输入 4 位验证码登录。也可转一键登录、微信登录、密码登录。
 */
class PhoneLoginActivity : BaseMvpActivity<PhoneLoginView, PhoneLoginPresent>(), PhoneLoginView {

    /**
     * Intent extra keys that callers set; initData and initListener read them.
     */
    companion object {
        /**
         * 预填的手机号
         */
        const val BUNDLE_KEY_PHONE = "BUNDLE_KEY_PHONE"

        /**
         * 进入时协议已勾选
         */
        const val BUNDLE_KEY_SHOULD_SELECT_PROTOCOL = "BUNDLE_KEY_SHOULD_SELECT_PROTOCOL"
    }

    private lateinit var binding: LoginBinding
    /**
     * Created in initViews; onCodeSent restarts it and onDestroy cancels it.
     */
    private var countDownTimer: ButtonCountDownTimer? = null
    private var loadingPopup: LoadingPopupView? = null
    /**
     * Mirrors the tick box; setAgreed always changes both together.
     */
    private var agreedProtocol = false
    /**
     * True while the code boxes are shown; onBackPressed and showError branch on it.
     */
    private var codeStep = false

    /**
     * The number (digits only) the last code was sent to; resend and captcha use it.
     */
    private var codePhone = ""

    override fun getLayoutId(): Int = R.layout.activity_login_phone_login

    override fun setContentViewByBinding(layoutId: Int) {
        binding = getContentViewByBinding(layoutId) as LoginBinding
    }

    override fun initPresenter(): PhoneLoginPresent {
        return PhoneLoginPresent()
    }

    override fun initData() {
        // Without the extra, the page starts with the agreements unticked.
        setAgreed(intent.getBooleanExtra(BUNDLE_KEY_SHOULD_SELECT_PROTOCOL, false))
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding.privacyText.text = buildProtocolText()
        //设置点击后的颜色为透明，否则会一直出现高亮
        binding.privacyText.highlightColor = ContextCompat.getColor(this, R.color.transparent)
        // LinkMovementMethod is what lets the ClickableSpans in this text receive taps.
        binding.privacyText.movementMethod = LinkMovementMethod.getInstance()
        // The test panel (custom phone, logout, domain switch) is shown only in debug builds.
        if (UrlStateUtils.isDebug()) {
            binding.testRoot.visibility = View.VISIBLE
        }
        // 60 one-second ticks; when it ends the resend button asks for an image captcha first.
        countDownTimer = ButtonCountDownTimer(
            60000L, 1000L, binding.verifyCodeInclude.btnSendCode,
            R.color.transparent, R.color.transparent
        ) { enableResend() }
        countDownTimer!!.setActiveColor(R.color.color_219EFF)
        countDownTimer!!.setCountdownColor(R.color.color_ADB2B7)
    }

    override fun initListener() {
        // Goes through onBackPressed, so the arrow also returns from the code step to the phone
        // step first.
        binding.arrowBack.setOnClickListener { onBackPressed() }
        // Receives the current phone text on each change; it drives the get-code button and the
        // clear button.
        binding.inputPhone.setInputCallBack { onPhoneInputChanged(it) }
        binding.deleteInput.setOnClickListener { binding.inputPhone.setText("") }
        binding.agreeCheck.setOnClickListener {
            // AgreementUtils gets the current state and reports the new one back through
            // setAgreed.
            AgreementUtils.toggleAgreement(agreedProtocol, activity, "", "") { setAgreed(it) }
        }
        binding.getCodeButton.setOnClickListener { checkAgreement { sendCode() } }
        binding.oneKeyLoginText.setOnClickListener { onOneKeyLoginClick() }
        binding.wechatText.setOnClickListener {
            checkAgreement { ThirdLoginUtil.authorize(Wechat.NAME, platformListener) }
        }
        binding.passwordText.setOnClickListener {
            startActivity(Intent(this, AccountLoginActivity::class.java))
        }

        val code = binding.verifyCodeInclude
        // Each box's watcher moves focus to the next box, and its backspace handler to the
        // previous one.
        addCodeWatcher(code.num1, code.num2)
        // num1 has no earlier box, so backspace on an empty num1 stays there.
        addBackspaceKey(code.num1, code.num1)
        addCodeWatcher(code.num2, code.num3)
        addBackspaceKey(code.num2, code.num1)
        addCodeWatcher(code.num3, code.num4)
        addBackspaceKey(code.num3, code.num2)
        // The last box keeps the focus, and its digit sends the code.
        addCodeWatcher(code.num4, code.num4)
        addBackspaceKey(code.num4, code.num3)

        binding.customerButton.setOnClickListener {
            // Debug panel: stores a custom phone number in UserInstance.
            UserInstance.getInstance().customPhone = binding.customerPhoneEdit.text.toString().trim()
            LogUtilHt.d("自定义手机号为：" + UserInstance.getInstance().customPhone)
            toastShow("修改成功")
        }
        binding.customerLogoutButton.setOnClickListener { UserInstance.getInstance().logout() }
        binding.customerDomainButton.setOnClickListener {
            XPopup.Builder(activity).enableDrag(true).dismissOnTouchOutside(true)
                .isDestroyOnDismiss(true).asCustom(DialogChangeDomain(activity)).show()
        }

        // Filled last, so the input callback above sets the button state for it.
        intent.getStringExtra(BUNDLE_KEY_PHONE)?.let { binding.inputPhone.setText(it) }
    }

    override fun onBackPressed() {
        // On the code step, back returns to the phone step instead of leaving the screen.
        if (codeStep) {
            showCodeStep(false)
            clearCodeInputs()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    private fun onPhoneInputChanged(phone: String) {
        // Re-checked on every change, so the button is enabled only while the number is valid.
        binding.getCodeButton.isEnabled = PhoneUtil.isPhone(phone)
        // Only a full eleven digits are checked, so partial input is not flagged.
        if (phone.length == 11 && !PhoneUtil.isPhone(phone)) toastShow("请输入正确的手机号")
        binding.deleteInput.visibility = if (phone.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Runs [action] at once when the agreements are ticked; otherwise the warning comes first and
     * agreeing there ticks them and runs it.
     */
    private fun checkAgreement(action: () -> Unit) {
        if (agreedProtocol) {
            action.invoke()
        } else {
            // The first callback opens an agreement page by its code, the empty one leaves the
            // tick box as it is, and the last agrees and runs the action.
            PrivacyProtocolWarnDialogBuilder().create(activity, { openAgreementPage(it) }, {}, {
                setAgreed(true)
                action.invoke()
            }).show()
        }
    }

    private fun setAgreed(agreed: Boolean) {
        agreedProtocol = agreed
        // isSelected is what draws the tick box as ticked or unticked.
        binding.agreeCheck.isSelected = agreed
    }

    /**
     * 1 opens the user agreement, any other value the privacy policy. Nothing opens while the page
     * links are not loaded.
     */
    private fun openAgreementPage(code: Int) {
        val pageUrlBean = UserInstance.getInstance().pageUrlBean ?: return
        AgreementWebActivity.launch(activity, if (code == 1) pageUrlBean.userAgreement else pageUrlBean.privacyPolicy)
    }

    private fun buildProtocolText(): SpannableString {
        val content = getString(R.string.login_privacy_agree)
        val span = SpannableString(content)
        // Code 1 opens the user agreement; code 2 opens the privacy policy because
        // openAgreementPage treats every value other than 1 that way.
        addLink(span, content, "《用户协议》", 1)
        addLink(span, content, "《隐私政策》", 2)
        return span
    }

    private fun addLink(span: SpannableString, content: String, target: String, code: Int) {
        // The span covers the first occurrence of target, title marks included; for 《用户协议》 it
        // spans six characters.
        val start = content.indexOf(target)
        val end = start + target.length
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openAgreementPage(code)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Removes the link underline; the colour comes from the ForegroundColorSpan set
                // below.
                ds.isUnderlineText = false
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_219EFF)),
            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private fun sendCode() {
        // The input shows the number in groups; the server gets digits only.
        codePhone = binding.inputPhone.text.toString().replace(" ", "")
        showLoading(true)
        presenter.sendVerifyCode(activity, codePhone)
    }

    private fun enableResend() {
        // Re-armed by the timer's finish callback; onCodeSent makes it unclickable again.
        binding.verifyCodeInclude.btnSendCode.isClickable = true
        binding.verifyCodeInclude.btnSendCode.setOnClickListener {
            // A resend goes through the image captcha: showCaptchaImage, then sendCodePlus.
            showLoading(true)
            presenter.authCaptchaImage(activity)
        }
    }

    private fun onOneKeyLoginClick() {
        OneKeyLoginMobMgr.startOneKeyLogin(object : OneKeyLoginMobMgr.OneKeyLoginListener {
            override fun onPageShown() {
                // The one-key login page takes over, so this page closes once that page is shown.
                finish()
            }

            override fun onLoginFailed() {
                toastShow("当前网络环境不支持一键登录，请使用手机号登录")
            }
        })
    }

    private val platformListener = object : PlatformActionListener {
        override fun onComplete(platform: Platform, action: Int, res: HashMap<String, Any>?) {
            showLoading(true)
            // platform.db supplies the WeChat user id and name obtained by the authorization.
            presenter.wechatLogin(activity, platform.db.userId, platform.db.userName)
        }

        override fun onError(platform: Platform, action: Int, t: Throwable?) {
            //点击微信可再次执行授权流程
            platform.removeAccount(true)
            toastShow("授权失败，请重试")
        }

        override fun onCancel(platform: Platform, action: Int) {
            // The account is removed so the next tap on WeChat starts authorization from the
            // beginning.
            platform.removeAccount(true)
            toastShow("取消授权")
        }
    }

    private fun showCodeStep(show: Boolean) {
        codeStep = show
        // phoneStep is the visibility for the phone-step views, and codeStepVisibility is its
        // opposite for the code-step views.
        val phoneStep = if (show) View.GONE else View.VISIBLE
        val codeStepVisibility = if (show) View.VISIBLE else View.GONE
        binding.tip1Text.visibility = phoneStep
        binding.tip2Text.visibility = phoneStep
        binding.inputBg.visibility = phoneStep
        binding.inputPhone.visibility = phoneStep
        binding.dividerLine.visibility = phoneStep
        binding.privacyLayout.visibility = phoneStep
        binding.getCodeButton.visibility = phoneStep
        // When returning to the phone step, the clear button comes back only if the number field
        // still holds text.
        binding.deleteInput.visibility =
            if (!show && binding.inputPhone.text.toString().isNotEmpty()) View.VISIBLE else View.GONE
        binding.inputVerifyTip.visibility = codeStepVisibility
        binding.codeSentText.visibility = codeStepVisibility
        binding.verifyCodeInclude.root.visibility = codeStepVisibility
    }

    private fun addCodeWatcher(current: EditText, next: EditText) {
        current.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only a non-empty change moves on, so clearing a box by backspace or by
                // clearCodeInputs neither moves focus nor sends.
                if (!s.isNullOrEmpty()) {
                    focusCodeInput(next)
                    // Any non-empty change in num4 sends the code, including a new digit typed
                    // after a backspace there.
                    if (current == binding.verifyCodeInclude.num4) {
                        showLoading(true)
                        presenter.verifyCodeLogin(activity, getVerifyCode())
                    }
                }
            }
        })
    }

    /**
     * Backspace on a filled box clears it; on an empty box the focus goes back and the previous
     * digit is cleared. The key event is left unconsumed.
     */
    private fun addBackspaceKey(current: EditText, previous: EditText) {
        current.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (current.text.isNotEmpty()) {
                    // delete(0, 1) removes the box's first character.
                    current.text.delete(0, 1)
                } else {
                    focusCodeInput(previous)
                    // For num1 the previous box is num1 itself, so nothing is deleted there.
                    if (current != binding.verifyCodeInclude.num1) previous.text.delete(0, 1)
                }
            }
            false
        }
    }

    /**
     * Joins the four boxes in order: 1, 2, 3 and 4 give "1234".
     */
    private fun getVerifyCode(): String {
        val code = binding.verifyCodeInclude
        return "${code.num1.text}${code.num2.text}${code.num3.text}${code.num4.text}"
    }

    private fun clearCodeInputs() {
        // Each setText fires the watchers with empty text, so nothing moves or sends.
        binding.verifyCodeInclude.num1.setText("")
        binding.verifyCodeInclude.num2.setText("")
        binding.verifyCodeInclude.num3.setText("")
        binding.verifyCodeInclude.num4.setText("")
    }

    /**
     * Only the target box can take focus, so the digits go in in order.
     */
    private fun focusCodeInput(et: EditText) {
        val code = binding.verifyCodeInclude
        for (box in arrayOf(code.num1, code.num2, code.num3, code.num4)) {
            // Setting isFocusable to false also turns off focus in touch mode, which is why the
            // target box turns both back on below.
            box.isFocusable = false
            box.isClickable = false
        }
        et.isFocusable = true
        et.isFocusableInTouchMode = true
        et.requestFocus()
    }

    private fun showKeyboard(et: EditText) {
        // Asks the window to keep the keyboard visible, then shows it for the given box.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun showLoading(show: Boolean) {
        // Built on first use and reused for later show and dismiss calls.
        if (loadingPopup == null) loadingPopup = XPopup.Builder(activity).asLoading("加载中")
        if (show) loadingPopup?.show() else loadingPopup?.dismiss()
    }

    override fun showCaptchaImage(res: CaptchaImageRes?) {
        // Closes the loading popup that the resend tap opened before the captcha dialog appears.
        showLoading(false)
        // A null reply shows an empty image and sends an empty credential.
        DialogVerifyImage.showDialog(activity, res?.imageBase64 ?: "") {
            showLoading(true)
            // it is the text typed into the captcha dialog; it goes with the credential for the
            // same codePhone.
            presenter.sendCodePlus(activity, codePhone, res?.credential ?: "", it)
        }
    }

    override fun showError(msg: String?) {
        showLoading(false)
        // A null or empty message shows no toast.
        if (!msg.isNullOrEmpty()) toastShow(msg)
        // A failed code login starts the code input again.
        if (codeStep) {
            clearCodeInputs()
            focusCodeInput(binding.verifyCodeInclude.num1)
        }
    }

    override fun onCodeSent() {
        showLoading(false)
        showCodeStep(true)
        // 13812345678 is shown as 138****5678.
        val masked = codePhone.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "\$1****\$2")
        // The masked number fills the placeholder in the verify_code_has_been_sent string.
        binding.codeSentText.text = String.format(getString(R.string.verify_code_has_been_sent), masked)
        clearCodeInputs()
        focusCodeInput(binding.verifyCodeInclude.num1)
        showKeyboard(binding.verifyCodeInclude.num1)
        // Cancelling first makes each send restart the full 60 s.
        countDownTimer?.cancel()
        countDownTimer!!.start()
        // Resend stays unclickable until the countdown ends.
        binding.verifyCodeInclude.btnSendCode.isClickable = false
    }

    override fun showNoUser() {
        showLoading(false)
        LogUtilHt.d("跳转非教师账号页面")
        // The number has no teacher account, so NotTeacherActivity replaces this page.
        gotoActivity(NotTeacherActivity::class.java, true)
    }

    override fun showBindPrompt() {
        showLoading(false)
        AlertDialog.Builder(activity)
            .setTitle("提示")
            .setMessage("该手机号未绑定账号，可先使用微信登录，再绑定该手机号")
            .setNegativeButton("取消") { _, _ ->
                clearCodeInputs()
                // Cancel restarts the code input at the first box.
                focusCodeInput(binding.verifyCodeInclude.num1)
            }
            .setPositiveButton("微信登录") { _, _ ->
                ThirdLoginUtil.authorize(Wechat.NAME, platformListener)
            }
            .show()
    }

    override fun onLoginSuccess() {
        showLoading(false)
        // Every activity except WebBrowActivity is finished before the transition page opens.
        MyActivityManager.getInstance().finishActivityExcept(WebBrowActivity::class.java)
        // The same hand-off as the password login page: close the other screens, then open the
        // transition page.
        val transPage = UserInstance.getInstance().pageUrlBean.transPage
        LogUtilHt.d("手机号登录页-跳转url：$transPage")
        WebBrowActivity.launch(activity, transPage)
    }

    override fun gotoOneKeyBindPage(thirdIdCredential: String) {
        showLoading(false)
        //微信账号未绑定，去一键绑定
        val intent = Intent(this, OneKeyBindActivity::class.java)
        // The credential is passed to the bind page under the THIRD_ID_CREDENTIAL key.
        intent.putExtra("THIRD_ID_CREDENTIAL", thirdIdCredential)
        startActivity(intent)
    }
}
