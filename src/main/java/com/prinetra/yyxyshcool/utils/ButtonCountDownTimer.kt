package com.prinetra.yyxyshcool.utils

import android.os.CountDownTimer
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * Counts down on a "resend code" button: while it runs the button shows the seconds left in the
 * countdown colour over countdownBg; at the end it shows "重新发送" in the active colour over
 * activeBg and runs finishCallback. Colours and backgrounds are resource ids.
 */
class ButtonCountDownTimer(
    millisInFuture: Long,
    countDownInterval: Long,
    private val button: TextView,
    private val activeBg: Int,
    private val countdownBg: Int,
    private val finishCallback: () -> Unit
) : CountDownTimer(millisInFuture, countDownInterval) {

    private var activeColor = 0
    private var countdownColor = 0

    fun setActiveColor(colorRes: Int) {
        activeColor = colorRes
    }

    fun setCountdownColor(colorRes: Int) {
        countdownColor = colorRes
    }

    override fun onTick(millisUntilFinished: Long) {
        button.setBackgroundResource(countdownBg)
        if (countdownColor != 0) button.setTextColor(ContextCompat.getColor(button.context, countdownColor))
        // Rounded up, so a 60 s countdown starts at "60s" and ends at "1s".
        button.text = "重新发送(${(millisUntilFinished + 999) / 1000}s)"
    }

    override fun onFinish() {
        button.setBackgroundResource(activeBg)
        if (activeColor != 0) button.setTextColor(ContextCompat.getColor(button.context, activeColor))
        button.text = "重新发送"
        finishCallback.invoke()
    }
}
