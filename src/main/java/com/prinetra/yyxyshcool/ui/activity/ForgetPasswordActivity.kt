/*
 * Runs a three-step password reset: phone number, then a four-box verification code, then a new
 * password entered twice. Each step is a separate included layout (lyForgetPasswordFind,
 * lyForgetPasswordInput, lyForgetPasswordSet), and only the presenter's callbacks move between
 * them. showCodeSent hides the phone step and showResetStep hides the code step. Local input rules
 * decide which presenter calls go out: sendVerifyCode, checkVerifyCode and resetPassword. A resend
 * goes from the send button to authCaptchaImage, then showCaptchaImage, then sendCodePlus. The
 * countdown timer must exist before showCodeSent runs, because showCodeSent dereferences it with
 * !!.
 */
package com.prinetra.yyxyshcool.ui.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.dialog.DialogVerifyImage
import com.prinetra.common_work.pop.CodeErrorDialogBuilder
import com.prinetra.common_work.utils.PhoneUtil
import com.prinetra.yyxyshcool.R
import com.prinetra.yyxyshcool.bean.CaptchaImageRes
import com.prinetra.yyxyshcool.databinding.ActivityLoginForgetPasswordBinding
import com.prinetra.yyxyshcool.mvp.view.ForgetPasswordView
import com.prinetra.yyxyshcool.ui.present.ForgetPasswordPresent
import com.prinetra.yyxyshcool.utils.ButtonCountDownTimer

/**
 * 忘记密码页面。
 *
 * 三步流程：输入手机号 → 输入验证码 → 设置新密码。
 */
class ForgetPasswordActivity :
    BaseMvpActivity<ForgetPasswordView, ForgetPasswordPresent>(),
    ForgetPasswordView {

    /**
     * initViews and initListener read this binding, so it must be assigned in
     * setContentViewByBinding first.
     */
    lateinit var binding: ActivityLoginForgetPasswordBinding
    /**
     * Created in initViews. Any call to showCodeSent before that throws on the !! dereference.
     */
    private var countDownTimer: ButtonCountDownTimer? = null
    /**
     * These flags record whether each password field currently shows plain text; each eye icon
     * click flips its own flag.
     */
    private var firstPasswordVisible = false
    private var secondPasswordVisible = false

    override fun getLayoutId(): Int =
        R.layout.activity_login_forget_password

    override fun setContentViewByBinding(layoutRes: Int) {
        binding = getContentViewByBinding(layoutRes) as ActivityLoginForgetPasswordBinding
    }

    override fun initData() {}

    override fun isImmersionBarEnabled(): Boolean = true

    override fun initViews(savedInstanceState: Bundle?) {
        // The timer takes the resend button and a lambda that calls bindCaptchaClick. This is how
        // the button regains a click handler that goes through the image captcha.
        val btn = binding.lyForgetPasswordInput.lyVerifyCode.btnSendCode
        countDownTimer = ButtonCountDownTimer(
            60000, 1000, btn,
            R.color.transparent,
            R.color.transparent
        ) {
            bindCaptchaClick()
        }
        countDownTimer!!.setActiveColor(R.color.color_219EFF)
        countDownTimer!!.setCountdownColor(R.color.color_ADB2B7)

        // focusEditText also makes all four code boxes unfocusable and unclickable, so only the
        // phone field can take focus at start.
        focusEditText(binding.lyForgetPasswordFind.inputPhoneNum)
        // The keyboard is requested 500 ms later, after focus has moved to the phone field.
        Handler(Looper.getMainLooper()).postDelayed({
            focusPhoneInput()
        }, 500)
    }

    /**
     * Makes the resend button clickable again and routes its clicks to an image-captcha request
     * instead of a direct send.
     */
    private fun bindCaptchaClick() {
        binding.lyForgetPasswordInput.lyVerifyCode.btnSendCode.isClickable = true
        binding.lyForgetPasswordInput.lyVerifyCode.btnSendCode.setOnClickListener {
            presenter.authCaptchaImage(activity)
        }
    }

    override fun initListener() {
        binding.ivBack.setOnClickListener {
            finishPost()
        }

        binding.lyForgetPasswordFind.inputPhoneNum.setInputCallBack {
            // The button follows PhoneUtil.isPhone on every change. The toast fires only at
            // exactly 11 characters: a valid "123" just leaves the button disabled, while an
            // invalid 11-character entry also shows the warning.
            binding.lyForgetPasswordFind.getVerifyCodeBtn.isEnabled = PhoneUtil.isPhone(it)
            if (it.length == 11) {
                if (!PhoneUtil.isPhone(it)) toastShow("请输入正确的手机号")
            }
            binding.lyForgetPasswordFind.inputPhoneNumHint.visibility = if (it.isNotEmpty()) View.GONE else View.VISIBLE
        }

        binding.lyForgetPasswordFind.getVerifyCodeBtn.setOnClickListener {
            // Spaces are stripped before sending, so the number sent can be shorter than the text
            // in the field.
            presenter.sendVerifyCode(activity, binding.lyForgetPasswordFind.inputPhoneNum.text.toString().replace(" ", ""))
        }

        // 验证码
        addCodeWatcher(binding.lyForgetPasswordInput.lyVerifyCode.num1, binding.lyForgetPasswordInput.lyVerifyCode.num2)
        // Each box's watcher moves focus forward and its key listener moves back. num4 points
        // forward to itself and num1 points back to itself, so focus stays inside num1..num4.
        addKeyListener(binding.lyForgetPasswordInput.lyVerifyCode.num1, binding.lyForgetPasswordInput.lyVerifyCode.num1)

        addCodeWatcher(binding.lyForgetPasswordInput.lyVerifyCode.num2, binding.lyForgetPasswordInput.lyVerifyCode.num3)
        addKeyListener(binding.lyForgetPasswordInput.lyVerifyCode.num2, binding.lyForgetPasswordInput.lyVerifyCode.num1)

        addCodeWatcher(binding.lyForgetPasswordInput.lyVerifyCode.num3, binding.lyForgetPasswordInput.lyVerifyCode.num4)
        addKeyListener(binding.lyForgetPasswordInput.lyVerifyCode.num3, binding.lyForgetPasswordInput.lyVerifyCode.num2)

        addCodeWatcher(binding.lyForgetPasswordInput.lyVerifyCode.num4, binding.lyForgetPasswordInput.lyVerifyCode.num4)
        addKeyListener(binding.lyForgetPasswordInput.lyVerifyCode.num4, binding.lyForgetPasswordInput.lyVerifyCode.num3)

        binding.lyForgetPasswordSet.ivEyeFirst.setOnClickListener {
            firstPasswordVisible = !firstPasswordVisible
            if (firstPasswordVisible) {
                binding.lyForgetPasswordSet.ivEyeFirst.setImageResource(R.mipmap.icon_eye_open)
                binding.lyForgetPasswordSet.inputPwdFirst.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.lyForgetPasswordSet.inputPwdFirst.setSelection(binding.lyForgetPasswordSet.inputPwdFirst.text.length)
            } else {
                binding.lyForgetPasswordSet.ivEyeFirst.setImageResource(R.mipmap.icon_eye_close)
                binding.lyForgetPasswordSet.inputPwdFirst.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.lyForgetPasswordSet.inputPwdFirst.setSelection(binding.lyForgetPasswordSet.inputPwdFirst.text.length)
            }
        }

        binding.lyForgetPasswordSet.ivEyeSecond.setOnClickListener {
            secondPasswordVisible = !secondPasswordVisible
            if (secondPasswordVisible) {
                binding.lyForgetPasswordSet.ivEyeSecond.setImageResource(R.mipmap.icon_eye_open)
                binding.lyForgetPasswordSet.inputPwdSecond.transformationMethod = HideReturnsTransformationMethod.getInstance()
                binding.lyForgetPasswordSet.inputPwdSecond.setSelection(binding.lyForgetPasswordSet.inputPwdSecond.text.length)
            } else {
                binding.lyForgetPasswordSet.ivEyeSecond.setImageResource(R.mipmap.icon_eye_close)
                binding.lyForgetPasswordSet.inputPwdSecond.transformationMethod = PasswordTransformationMethod.getInstance()
                binding.lyForgetPasswordSet.inputPwdSecond.setSelection(binding.lyForgetPasswordSet.inputPwdSecond.text.length)
            }
        }

        binding.lyForgetPasswordSet.inputPwdFirst.addTextChangedListener(object :
            android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The confirm button is enabled only while both password fields are non-empty. The
                // second field's watcher below mirrors this check.
                binding.lyForgetPasswordSet.btnConfirm.isEnabled = s.isNotEmpty() && binding.lyForgetPasswordSet.inputPwdSecond.text.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.lyForgetPasswordSet.inputPwdSecond.addTextChangedListener(object :
            android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.lyForgetPasswordSet.btnConfirm.isEnabled = s.isNotEmpty() && binding.lyForgetPasswordSet.inputPwdFirst.text.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.lyForgetPasswordSet.btnConfirm.setOnClickListener {
            val pwd1 = binding.lyForgetPasswordSet.inputPwdFirst.text.toString()
            val pwd2 = binding.lyForgetPasswordSet.inputPwdSecond.text.toString()
            // Equality is checked on the raw text, while the length rule below uses trimmed text.
            // For example, "  abcdefg" matches itself but trims to 7 characters and is rejected.
            if (pwd1 != pwd2) {
                toastShow("两次密码不相同，请重新输入")
                return@setOnClickListener
            }
            // The minimum is 8 characters, counted on the trimmed text that is sent.
            if (pwd1.trim().length < 8 || pwd2.trim().length < 8) {
                toastShow("密码不得小于8位")
                return@setOnClickListener
            }
            // Only the first field is sent, trimmed. The checks above guarantee it equals the
            // second one.
            presenter.resetPassword(activity, binding.lyForgetPasswordSet.inputPwdFirst.text.toString().trim())
        }
    }

    private fun focusPhoneInput() {
        showKeyboard(binding.lyForgetPasswordFind.inputPhoneNum)
    }

    private fun focusCodeInput() {
        showKeyboard(binding.lyForgetPasswordInput.lyVerifyCode.num1)
    }

    /**
     * The window's soft-input mode is switched to always visible before showing the keyboard for
     * the given field.
     */
    private fun showKeyboard(et: EditText?) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * When a delete key goes down, a box with text loses its first character. An empty box sends
     * focus to the previous box, and that box loses its first character too, except when the empty
     * box is num1. Returning false leaves the event unconsumed.
     */
    private fun addKeyListener(et: EditText, previous: EditText) {
        et.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (et.text.isNotEmpty()) {
                    et.text.delete(0, 1)
                } else {
                    focusEditText(previous)
                    if (et != binding.lyForgetPasswordInput.lyVerifyCode.num1)
                        previous.text.delete(0, 1)
                }
            }
            false
        }
    }

    /**
     * Only non-empty text moves focus forward, so clearing a box with setText("") leaves focus
     * where it is. Filling num4 submits the joined code to the presenter.
     */
    private fun addCodeWatcher(et: EditText, next: EditText) {
        et.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s!!.isNotEmpty()) {
                    focusEditText(next)
                    if (et == binding.lyForgetPasswordInput.lyVerifyCode.num4) {
                        presenter.checkVerifyCode(activity, getVerifyCode())
                    }
                }
            }
        })
    }

    /**
     * At most one code box is made focusable at a time. Passing a field outside the four boxes,
     * such as the phone input, leaves all four boxes unfocusable.
     */
    private fun focusEditText(et: EditText) {
        binding.lyForgetPasswordInput.lyVerifyCode.num1.isFocusable = false
        binding.lyForgetPasswordInput.lyVerifyCode.num2.isFocusable = false
        binding.lyForgetPasswordInput.lyVerifyCode.num3.isFocusable = false
        binding.lyForgetPasswordInput.lyVerifyCode.num4.isFocusable = false
        binding.lyForgetPasswordInput.lyVerifyCode.num1.isClickable = false
        binding.lyForgetPasswordInput.lyVerifyCode.num2.isClickable = false
        binding.lyForgetPasswordInput.lyVerifyCode.num3.isClickable = false
        binding.lyForgetPasswordInput.lyVerifyCode.num4.isClickable = false
        et.isFocusable = true
        et.isFocusableInTouchMode = true
        et.requestFocus()
    }

    /**
     * Joins the four boxes in order, for example "4","0","1","9" gives "4019". Empty boxes add
     * nothing, so the result can be shorter than four characters.
     */
    fun getVerifyCode(): String {
        return binding.lyForgetPasswordInput.lyVerifyCode.num1.text.toString() +
            binding.lyForgetPasswordInput.lyVerifyCode.num2.text.toString() +
            binding.lyForgetPasswordInput.lyVerifyCode.num3.text.toString() +
            binding.lyForgetPasswordInput.lyVerifyCode.num4.text.toString()
    }

    override fun showVerifyCodeError() {
        // In the dialog's callback, all four boxes are cleared. Because the watchers ignore empty
        // text, focus is then placed on num1 directly.
        CodeErrorDialogBuilder().build(activity) {
            binding.lyForgetPasswordInput.lyVerifyCode.num1.setText("")
            binding.lyForgetPasswordInput.lyVerifyCode.num2.setText("")
            binding.lyForgetPasswordInput.lyVerifyCode.num3.setText("")
            binding.lyForgetPasswordInput.lyVerifyCode.num4.setText("")
            focusEditText(binding.lyForgetPasswordInput.lyVerifyCode.num1)
        }.show()
    }

    override fun showCodeSent() {
        binding.lyForgetPasswordFind.root.visibility = View.GONE
        binding.lyForgetPasswordInput.root.visibility = View.VISIBLE

        // The regex masks the middle four of the first eleven consecutive digits, for example
        // 13812345678 becomes 138****5678. Text without such a digit run is shown unchanged.
        binding.lyForgetPasswordInput.tip2.text =
            String.format(
                getString(R.string.verify_code_has_been_sent),
                binding.lyForgetPasswordFind.inputPhoneNum.text.toString().replace(" ", "")
                    .replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")
            )

        focusEditText(binding.lyForgetPasswordInput.lyVerifyCode.num1)
        Handler(Looper.getMainLooper()).postDelayed({
            focusCodeInput()
        }, 500)

        // Cancelling first makes a repeat call restart the countdown from the beginning instead of
        // running a second timer alongside the first.
        countDownTimer?.cancel()
        countDownTimer!!.start()

        // The resend button stays unclickable until bindCaptchaClick runs again.
        binding.lyForgetPasswordInput.lyVerifyCode.btnSendCode.isClickable = false
    }

    /**
     * Hides the code step and shows the new-password step; it does not reset the phone step's
     * visibility.
     */
    override fun showResetStep() {
        binding.lyForgetPasswordInput.root.visibility = View.GONE
        binding.lyForgetPasswordSet.root.visibility = View.VISIBLE
    }

    override fun showAccountName(accountName: String) {
        binding.lyForgetPasswordSet.tvAccountName.text = String.format(getString(R.string.login_your_account_is), accountName)
    }

    override fun onResetSuccess() {
        toastShow("重置密码成功，请登录")
        // The activity finishes 500 ms after the success toast is requested.
        Handler(Looper.getMainLooper()).postDelayed({
            finishPost()
        }, 500)
    }

    override fun showMessage(msg: String) {
        toastShow(msg)
    }

    override fun showCaptchaImage(res: CaptchaImageRes?) {
        // A null response is passed on as an empty image and an empty credential. The code typed
        // in the dialog is forwarded with the space-stripped phone number.
        DialogVerifyImage.showDialog(getThisActivity(), res?.imageBase64 ?: "") { code ->
            presenter.sendCodePlus(this@ForgetPasswordActivity, binding.lyForgetPasswordFind.inputPhoneNum.text.toString().replace(" ", ""), res?.credential ?: "", code)
        }
    }

    override fun initPresenter(): ForgetPasswordPresent {
        return ForgetPasswordPresent()
    }

    /**
     * The timer is cancelled before super.onDestroy().
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
