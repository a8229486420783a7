/*
 * Builds the agreement popup. onCreate binds the layout, loads the agreement text from resources
 * and turns each of the two bracketed titles into a blue, underline-free link that calls onLink
 * with 1 or 2. Back and outside touches are both disabled, so the popup stays until disagree or
 * agree is tapped, and each of those dismisses it before running its callback.
 */
package com.prinetra.common_work.pop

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
import androidx.databinding.DataBindingUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.prinetra.common_work.R
import com.prinetra.common_work.databinding.DialogPrivacyAgreementBinding

/**
 * First-start popup of the user agreement and privacy policy. The two titles in its text are
 * links ([onLink] gets 1 for the user agreement, 2 for the privacy policy); disagree and agree close
 * it and run their callback. Only those buttons close it.
 */
class PrivacyProtocolDialogBuilder {

    fun build(
        activity: Activity,
        onLink: (Int) -> Unit,
        onDisagree: () -> Unit,
        onAgree: () -> Unit
    ): BasePopupView {
        return XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(PrivacyProtocolDialog(activity, onLink, onDisagree, onAgree))
    }

    private class PrivacyProtocolDialog(
        context: Context,
        private val onLink: (Int) -> Unit,
        private val onDisagree: () -> Unit,
        private val onAgree: () -> Unit
    ) : CenterPopupView(context) {

        override fun getImplLayoutId(): Int = R.layout.dialog_privacy_agreement

        override fun onCreate() {
            super.onCreate()
            val binding = DataBindingUtil.bind<DialogPrivacyAgreementBinding>(popupImplView)!!
            // Without LinkMovementMethod the TextView ignores taps on ClickableSpans, so the links
            // would do nothing.
            binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight hides the coloured block the TextView would otherwise draw
            // over a tapped link.
            binding.tvContent.highlightColor = Color.TRANSPARENT
            binding.tvContent.text = buildContent(context.getString(R.string.privacy_agreement_content))
            binding.tvDisagree.setOnClickListener {
                dismiss()
                onDisagree()
            }
            binding.tvAgree.setOnClickListener {
                dismiss()
                onAgree()
            }
        }

        private fun buildContent(content: String): SpannableString {
            val span = SpannableString(content)
            // The code tells onLink which document was tapped: 1 for the user agreement, 2 for the
            // privacy policy.
            addLink(span, content, "《用户协议》", 1)
            addLink(span, content, "《隐私政策》", 2)
            return span
        }

        private fun addLink(span: SpannableString, content: String, target: String, code: Int) {
            // Only the first occurrence of the title gets a link; if the title is missing, that
            // link is skipped.
            val start = content.indexOf(target)
            if (start < 0) return
            // For example, a title found at index 5 with 6 characters covers indexes 5 to 10, so
            // end is 11, exclusive.
            val end = start + target.length
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onLink(code)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Only the underline is turned off; the colour comes from the separate
                    // ForegroundColorSpan.
                    ds.isUnderlineText = false
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The colour span covers the same range as the link, so exactly the clickable text is
            // tinted.
            span.setSpan(ForegroundColorSpan(Color.parseColor("#219EFF")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
