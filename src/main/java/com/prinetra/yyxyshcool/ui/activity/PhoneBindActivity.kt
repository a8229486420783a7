/*
 * Runs a two-step phone binding screen: the user types a phone number and requests a code, then
 * enters a four-digit code in four single-character boxes, and the code is submitted as soon as
 * the last box is filled. The activity is the view half of an MVP pair. It calls PhoneBindPresent
 * for sendCode, sendCodePlus, authCaptchaImage and bindPhone, and the presenter reports back
 * through the PhoneBindView overrides below. The step field is changed only by showStep, and the
 * back handlers read it to decide whether to return to the phone step or leave. The credential and
 * H5 url read in initData travel with every bind request.
 */
package com.prinetra.yyxyshcool.ui.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import cn.fly.verify.ui.component.CommonProgressDialog

import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.dialog.DialogVerifyImage
import com.prinetra.common_work.event.EventWechatBinding
import com.prinetra.common_work.pop.CodeErrorDialogBuilder
import com.prinetra.common_work.pop.PhoneHasBindDialogBuilder
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.common_work.utils.PhoneUtil
import com.prinetra.yyxyshcool.R
import com.prinetra.yyxyshcool.bean.CaptchaImageRes
import com.prinetra.yyxyshcool.ui.present.PhoneBindPresent
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.prinetra.yyxyshcool.utils.ButtonCountDownTimer

import app.databinding.BindPhoneBinding
import app.client.main.ui.view.PhoneBindView

import org.greenrobot.eventbus.EventBus

class PhoneBindActivity : BaseMvpActivity<PhoneBindView, PhoneBindPresent>(), PhoneBindView {

    override fun getLayoutId(): Int = R.layout.activity_login_phone_bind
    override fun isImmersionBarEnabled() = true
    override fun getTrueStatusBarColor() = R.color.color_9BF4EF

    // Step 1: phone input, step 2: verify code input
    private val stepPhone = 1
    private val stepVerify = 2
    /**
     * Starts on the phone step. Only showStep changes it, and onBackPressed and onBackClick both
     * read it.
     */
    private var step = stepPhone
    /**
     * Created in initViews. startCountDown dereferences it with !!, so that method must not run
     * before initViews.
     */
    private var countDownTimer: ButtonCountDownTimer? = null
    private lateinit var binding: BindPhoneBinding
    /**
     * Built on the first showLoading call and reused after that, so show and dismiss always act on
     * the same popup.
     */
    private var loadingPopup: LoadingPopupView? = null

    private var thirdIdCredential: String = ""
    private var bindByH5Url: String = ""

    override fun initData() {
        // Because toString is called on a nullable String, a missing extra becomes the text "null"
        // here rather than an empty string.
        thirdIdCredential = intent.getStringExtra("THIRD_ID_CREDENTIAL").toString()
        val pageUrl = intent.getStringExtra("BIND_BY_H5_URL")
        // Both a missing url and an empty url end up as "".
        bindByH5Url = if (pageUrl.isNullOrEmpty()) "" else pageUrl
    }

    override fun setContentViewByBinding(layoutId: Int) {
        // binding is lateinit, so initViews, initListener and every view callback throw if they
        // run before this assignment.
        binding = getContentViewByBinding(layoutId) as BindPhoneBinding
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // 60000 ms in 1000 ms steps gives sixty ticks on btnSendCode. The trailing lambda calls
        // enableResendClick, which re-arms that button.
        countDownTimer = ButtonCountDownTimer(60000L, 1000L, binding.lyVerifyCode.btnSendCode, R.color.transparent,
            R.color.transparent) { enableResendClick() }
        countDownTimer!!.setActiveColor(R.color.color_219EFF)
        countDownTimer!!.setCountdownColor(R.color.color_ADB2B7)
    }

    override fun initListener() {
        binding.back.setOnClickListener { onBackClick() }
        binding.getCode.setOnClickListener { onSendCodeClick() }
        binding.phoneInput.setInputCallBack { onPhoneInputChanged(it) }
        binding.clearPhone.setOnClickListener { onClearPhoneClick() }

        // Each box advances focus to the next box. num4 advances to itself, so focus stays there,
        // and num4's watcher also submits the code. On backspace each box falls back to the box
        // before it, and num1 falls back to itself.
        addAutoAdvanceWatcher(binding.lyVerifyCode.num1, binding.lyVerifyCode.num2)
        setupBackspaceKey(binding.lyVerifyCode.num1, binding.lyVerifyCode.num1)
        addAutoAdvanceWatcher(binding.lyVerifyCode.num2, binding.lyVerifyCode.num3)
        setupBackspaceKey(binding.lyVerifyCode.num2, binding.lyVerifyCode.num1)
        addAutoAdvanceWatcher(binding.lyVerifyCode.num3, binding.lyVerifyCode.num4)
        setupBackspaceKey(binding.lyVerifyCode.num3, binding.lyVerifyCode.num2)
        addAutoAdvanceWatcher(binding.lyVerifyCode.num4, binding.lyVerifyCode.num4)
        setupBackspaceKey(binding.lyVerifyCode.num4, binding.lyVerifyCode.num3)

        showKeyboard()
    }

    override fun initPresenter() = PhoneBindPresent()

    override fun onBackPressed() {
        // On the code step, back returns to the phone step and clears the boxes instead of closing
        // the screen.
        if (step == stepVerify) {
            resetToPhoneStep()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        UserInstance.getInstance().isNotTeacherAccount = false
    }

    private fun onBackClick() {
        if (step == stepVerify) resetToPhoneStep() else finishPost()
    }

    private fun onSendCodeClick() {
        // Spaces are stripped before sending, e.g. "138 1234 5678" becomes "13812345678". The
        // loading popup opened next is closed again in showCodeSent.
        val phone = binding.phoneInput.text.toString().replace(" ", "")
        presenter.sendCode(activity, phone, thirdIdCredential)
        showLoading(true)
    }

    private fun onPhoneInputChanged(phone: String) {
        // Send is enabled only when PhoneUtil.isPhone accepts the input. The toast fires only at
        // 11 characters, so partial input stays silent.
        binding.getCode.isEnabled = PhoneUtil.isPhone(phone)
        if (phone.length == 11 && !PhoneUtil.isPhone(phone)) showToast("请输入正确的手机号")
        binding.clearPhone.visibility = if (phone.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun onClearPhoneClick() {
        binding.phoneInput.setText("")
        binding.clearPhone.visibility = View.GONE
    }

    private fun showStep(showPhone: Boolean) {
        // Every phone-step view and every verify-step view flip together on the one flag, so
        // exactly one step is visible at a time.
        step = if (showPhone) stepPhone else stepVerify
        binding.phoneStepTitle.visibility = if (showPhone) View.VISIBLE else View.GONE
        binding.phoneStepTip.visibility = if (showPhone) View.VISIBLE else View.GONE
        binding.phoneStepInputBg.visibility = if (showPhone) View.VISIBLE else View.GONE
        binding.phoneInput.visibility = if (showPhone) View.VISIBLE else View.GONE
        binding.getCode.visibility = if (showPhone) View.VISIBLE else View.GONE
        binding.clearPhone.visibility = if (showPhone) View.VISIBLE else View.GONE
        binding.phoneStepBottom.visibility = if (showPhone) View.VISIBLE else View.GONE
        binding.phoneStepFooter.visibility = if (showPhone) View.VISIBLE else View.GONE
        binding.verifyStepTitle.visibility = if (showPhone) View.GONE else View.VISIBLE
        binding.codeSentTip.visibility = if (showPhone) View.GONE else View.VISIBLE
        binding.lyVerifyCode.root.visibility = if (showPhone) View.GONE else View.VISIBLE
    }

    override fun showCodeSent() {
        showLoading(false)
        showStep(false)
        val phone = binding.phoneInput.text.toString().replace(" ", "")
        // The first 3 and last 4 of 11 digits are kept, e.g. "13812345678" becomes "138****5678".
        val maskedPhone = phone.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "\$1****\$2")
        binding.codeSentTip.text = String.format(getString(R.string.verify_code_has_been_sent), maskedPhone)
        focusCodeInput(binding.lyVerifyCode.num1)
        startCountDown()
        // Resend stays blocked while the countdown runs. enableResendClick is the only place that
        // makes it clickable again.
        binding.lyVerifyCode.btnSendCode.isClickable = false
        showKeyboard()
    }

    override fun showPhoneHasBind() {
        // This dismisses CommonProgressDialog, not loadingPopup. In the dialog, the first lambda
        // clears the number and the second passes the stripped number to PhoneLoginActivity.
        CommonProgressDialog.dismissProgressDialog()
        PhoneHasBindDialogBuilder().build(activity,
            {
                binding.phoneInput.setText("")
            },
            {
                val bundle = Bundle()
                bundle.putString("BUNDLE_KEY_PHONE", binding.phoneInput.text.toString().replace(" ", ""))
                gotoActivity(PhoneLoginActivity::class.java, true, bundle)
            }).show()
    }

    override fun showToast(msg: String) = toastShow(msg)

    override fun showCaptchaDialog(res: CaptchaImageRes?) {
        // A null res or image falls back to an empty string. The dialog's result, it, is sent
        // together with the captcha credential through sendCodePlus.
        DialogVerifyImage.showDialog(thisActivity, res?.imageBase64 ?: "") {
            presenter.sendCodePlus(this, binding.phoneInput.text.toString().replace(" ", ""), res?.credential ?: "", it)
        }
    }

    override fun showLoading(show: Boolean) {
        if (loadingPopup == null) loadingPopup = XPopup.Builder(activity).asLoading("加载中")
        // Repeated show or dismiss calls act on the same cached popup.
        if (show) loadingPopup?.show() else loadingPopup?.dismiss()
    }

    override fun redirectToTransPage() {
        // Every other activity except WebBrowActivity is finished before the trans page url from
        // UserInstance is opened.
        MyActivityManager.getInstance().finishActivityExcept(WebBrowActivity::class.java)
        val transPage = UserInstance.getInstance().pageUrlBean.transPage
        LogUtilHt.d("手机号绑定页-跳转url：$transPage")
        WebBrowActivity.launch(activity, transPage)
    }

    override fun onNotTeacherAccount() {
        // The form is reset to an empty phone step before moving on to NotTeacherActivity.
        showStep(true)
        binding.phoneInput.setText("")
        clearCodeInputs()
        gotoActivity(NotTeacherActivity::class.java, true)
    }

    override fun showVerifyCodeError() {
        // When the dialog callback runs, the boxes are cleared and num1 is focused, so the user
        // can retype from the start.
        CodeErrorDialogBuilder().build(activity, {
            clearCodeInputs()
            focusCodeInput(binding.lyVerifyCode.num1)
        }).show()
    }

    override fun postWechatBindingEvent(bindingByH5Url: String) {
        // Posts an EventWechatBinding that carries no payload.
        EventBus.getDefault().post(EventWechatBinding())
    }

    private fun startCountDown() {
        // Cancelling first means a repeat call restarts the full 60 s instead of running two
        // countdowns.
        countDownTimer?.cancel()
        countDownTimer!!.start()
    }

    private fun enableResendClick() {
        binding.lyVerifyCode.btnSendCode.isClickable = true
        // After the countdown, a tap on resend asks the presenter for a captcha image rather than
        // sending a code directly.
        binding.lyVerifyCode.btnSendCode.setOnClickListener { onCaptchaImageClick() }
    }

    private fun onCaptchaImageClick() {
        presenter.authCaptchaImage(activity)
    }

    // Moves focus on after a digit is typed; the last digit submits the code.
    private fun addAutoAdvanceWatcher(current: EditText, next: EditText) {
        current.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Clearing a box with setText("") also fires this watcher, but the empty text
                // skips both the advance and the submit.
                if (s!!.length > 0) {
                    focusCodeInput(next)
                            // Only num4 submits, and it uses whatever the four boxes hold at that
                            // moment.
                            if (current == binding.lyVerifyCode.num4) {
                        presenter.bindPhone(activity, getVerifyCode(), thirdIdCredential, bindByH5Url)
                            }
                }
            }
        })
    }

    /**
     * Joins the boxes in order, e.g. "1","2","3","4" gives "1234". Empty boxes just shorten the
     * result.
     */
    private fun getVerifyCode(): String = "${binding.lyVerifyCode.num1.text}${binding.lyVerifyCode.num2.text}${binding.lyVerifyCode.num3.text}${binding.lyVerifyCode.num4.text}"

    private fun setupBackspaceKey(current: EditText, previous: EditText) {
        current.setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                // A filled box loses its character. An empty box moves focus back and deletes the
                // previous box's character, except in num1, whose previous box is itself.
                if ((current.text?.length ?: 0) > 0) {
                    current.text?.delete(0, 1)
                } else {
                    focusCodeInput(previous)
                    if (current != binding.lyVerifyCode.num1) previous.text?.delete(0, 1)
                }
            }
            // Returning false leaves the key event unconsumed, so the EditText's own handling
            // still runs.
            false
        })
    }

    private fun clearCodeInputs() {
        binding.lyVerifyCode.num1.setText("")
        binding.lyVerifyCode.num2.setText("")
        binding.lyVerifyCode.num3.setText("")
        binding.lyVerifyCode.num4.setText("")
    }

    private fun focusCodeInput(et: EditText) {
        // All four boxes are made non-focusable and non-clickable first, so only the target box
        // can take focus and taps on the others are ignored.
        binding.lyVerifyCode.num1.isFocusable = false
        binding.lyVerifyCode.num2.isFocusable = false
        binding.lyVerifyCode.num3.isFocusable = false
        binding.lyVerifyCode.num4.isFocusable = false
        binding.lyVerifyCode.num1.isClickable = false
        binding.lyVerifyCode.num2.isClickable = false
        binding.lyVerifyCode.num3.isClickable = false
        binding.lyVerifyCode.num4.isClickable = false
        et.isFocusable = true
        et.isFocusableInTouchMode = true
        et.requestFocus()
    }

    private fun resetToPhoneStep() {
        showStep(true)
        clearCodeInputs()
    }

    private fun showKeyboard() {
        // The window mode keeps the keyboard visible, and showSoftInput also requests it for
        // phoneInput right away.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(binding.phoneInput, InputMethodManager.SHOW_IMPLICIT)
    }
}
