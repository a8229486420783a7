/*
 * Builds a centered XPopup whose body text holds two tappable titles. create wraps the private
 * dialog in a builder that ignores outside touches and returns it without showing it. onCreate
 * lays out the content as a SpannableString, and addLink puts a click span and a colour span over
 * each title. A title tap reports its code through onLink, and the cancel and agree buttons each
 * close the popup before calling their callback.
 */
package com.prinetra.yyxyshcool.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.prinetra.yyxyshcool.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

/**
 * 登录页未勾选协议时的提示弹窗
 */
class PrivacyProtocolWarnDialogBuilder {

    /**
     * [onLink] gets 1 for the user agreement and 2 for the privacy policy. Cancel and agree close
     * the popup first and then run their callback.
     */
    fun create(
        activity: Activity,
        onLink: (Int) -> Unit,
        onCancel: () -> Unit,
        onAgree: () -> Unit
    ): BasePopupView {
        // Outside taps are ignored, so the popup closes only through its two buttons.
        return XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .asCustom(PrivacyProtocolWarnDialog(activity, onLink, onCancel, onAgree))
    }

    private class PrivacyProtocolWarnDialog(
        context: Context,
        private val onLink: (Int) -> Unit,
        private val onCancel: () -> Unit,
        private val onAgree: () -> Unit
    ) : CenterPopupView(context) {

        override fun getImplLayoutId(): Int {
            return R.layout.dialog_privacy_protocol_warn
        }

        override fun onCreate() {
            super.onCreate()
            findViewById<TextView>(R.id.dialog_warn_content).apply {
                // The transparent highlight hides the press background that LinkMovementMethod
                // would paint over a tapped span.
                highlightColor = ContextCompat.getColor(context, R.color.transparent)
                // ClickableSpan receives taps only when the TextView has a link movement method.
                movementMethod = LinkMovementMethod.getInstance()
                text = buildContent()
            }
            findViewById<TextView>(R.id.dialog_warn_cancel).setOnClickListener {
                dismiss()
                onCancel.invoke()
            }
            findViewById<TextView>(R.id.dialog_warn_agree).setOnClickListener {
                dismiss()
                onAgree.invoke()
            }
        }

        private fun buildContent(): SpannableString {
            val content = "为了更好地保障您的合法权益，请您阅读并同意《用户协议》和《隐私政策》后继续登录"
            val contentSpan = SpannableString(content)
            // The codes 1 and 2 passed here are what onLink receives.
            addLink(contentSpan, content, "《用户协议》", 1)
            addLink(contentSpan, content, "《隐私政策》", 2)
            return contentSpan
        }

        private fun addLink(contentSpan: SpannableString, content: String, targetText: String, code: Int) {
            // indexOf returns -1 when the title is missing and setSpan would then throw, so each
            // title must stay verbatim in content. Only its first occurrence is linked.
            val start = content.indexOf(targetText)
            val end = start + targetText.length
            contentSpan.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onLink.invoke(code)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // super is not called, so neither the default link colour nor the underline is
                    // applied, and the colour comes from the span below.
                    ds.isUnderlineText = false
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Exclusive-exclusive bounds keep the colour from spreading to text inserted at either
            // edge.
            contentSpan.setSpan(ForegroundColorSpan(Color.parseColor("#219EFF")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
