/*
 * Shows a bottom popup with consent text for several agreements, where each bracketed agreement
 * title opens a web page and two buttons choose agree or disagree. showIfNotShowing builds the
 * popup through XPopup and keeps it in a companion field so a second call does nothing while one
 * is visible. The field is cleared when the popup dismisses. onCreate inflates the layout and
 * fills the text from buildSpanString, which builds the text, colours it, adds link spans for each
 * title and then adds paragraph spacing. After layout, the scroll area is capped so the popup fits
 * on screen. Agree dismisses the popup and then runs onAgree.
 */
package com.prinetra.yyxyshcool.ui.pop

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LineHeightSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.prinetra.common_work.constant.HttpConstants
import com.prinetra.common_work.kExt.clickWithThrottle
import com.prinetra.yyxyshcool.R
import com.prinetra.yyxyshcool.ui.activity.AgreementWebActivity
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupCallback

/**
 * An empty operatorPrivacyName leaves the operator entry out of both the text and the links, and
 * operatorPrivacyUrl is then not used.
 */
class ProtocolSelectBottomDialog(
    context: Context,
    private val operatorPrivacyName: String,
    private val operatorPrivacyUrl: String,
    private val onAgree: () -> Unit
) : BottomPopupView(context) {

    companion object {
        /**
         * 「用户协议」协议文件的URL
         */
        private val userAgreementUrl =
            "${HttpConstants.DOMAIN_AGREEMENT}/yuyueh5/index.html#/pages/packageLogin/pages/Agreement?client=teacher&agreementType=1"

        /**
         * 「隐私政策」协议文件的URL
         */
        private val privacyPolicyUrl =
            "${HttpConstants.DOMAIN_AGREEMENT}/yuyueh5/index.html#/pages/packageLogin/pages/Agreement?client=teacher&agreementType=2"

        /**
         * 「隐私政策（摘要）」协议文件的URL
         */
        private val privacySummaryUrl =
            "${HttpConstants.DOMAIN_AGREEMENT}/yuyueh5/index.html#/pages/packageLogin/pages/DynamicsAgreement?applicationType=1&agreementType=4&agreementCode=TEACHER_APP"

        /**
         * Shared by every instance and call, so it is the single guard against stacking popups.
         */
        private var currentDialog: BasePopupView? = null
        fun showIfNotShowing(
            context: Context,
            operatorPrivacyName: String,
            operatorPrivacyUrl: String,
            onAgree: Runnable
        ) {
            // A null currentDialog gives null here, which is not true, so a first call goes on to
            // show.
            if (currentDialog?.isShow == true) {
                return
            }
            // The Java Runnable is wrapped in a Kotlin lambda to match the constructor's function
            // type.
            val dialog = ProtocolSelectBottomDialog(
                context,
                operatorPrivacyName,
                operatorPrivacyUrl
            ) { onAgree.run() }
            // With outside touches and back presses turned off, the popup only closes through its
            // buttons or by dragging.
            currentDialog = XPopup.Builder(context)
                .enableDrag(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .setPopupCallback(object : XPopupCallback {
                    override fun beforeShow(popupView: BasePopupView?) {
                    }

                    override fun onShow(popupView: BasePopupView?) {
                    }

                    // Without this reset, every later call would be blocked by a dismissed popup.
                    override fun onDismiss(popupView: BasePopupView?) {
                        // Clearing the reference here lets the next showIfNotShowing call open a
                        // new popup after this one closes.
                        currentDialog = null
                    }

                    override fun beforeDismiss(popupView: BasePopupView?) {
                    }

                    override fun onClickOutside(popupView: BasePopupView?) {
                    }

                    override fun onBackPressed(popupView: BasePopupView?): Boolean {
                        return false
                    }

                    override fun onDrag(
                        popupView: BasePopupView?,
                        value: Int,
                        percent: Float,
                        upOrLeft: Boolean
                    ) {
                    }

                    override fun onKeyBoardStateChanged(popupView: BasePopupView?, height: Int) {
                    }

                    override fun onCreated(popupView: BasePopupView?) {

                    }
                })
                .asCustom(dialog)
                .show()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_protocol_select_bottom
    }

    override fun onCreate() {
        super.onCreate()
        val textView = findViewById<TextView>(R.id.dialog_pri_content)
        textView.apply {
            // LinkMovementMethod routes taps to the ClickableSpans, and the transparent highlight
            // hides the tap background on a link.
            highlightColor = ContextCompat.getColor(this@ProtocolSelectBottomDialog.context, R.color.transparent)
            movementMethod = LinkMovementMethod.getInstance()
            setLineSpacing(this@ProtocolSelectBottomDialog.resources.getDimension(R.dimen.dimen_8), 1.0f)
            text = buildSpanString()
        }
        val scrollView = findViewById<ScrollView>(R.id.dialog_content_scroll)
        // Example: on a 2000 px tall screen the popup may use 1700 px, and the scroll view gets
        // 1700 minus twice dimen_30, dimen_80 and dimen_54 in pixels.
        val popupMaxHeight = (resources.displayMetrics.heightPixels * 0.85f).toInt()
        val desiredScrollHeight =
            popupMaxHeight -
                resources.getDimensionPixelSize(R.dimen.dimen_30) * 2 -
                resources.getDimensionPixelSize(R.dimen.dimen_80) -
                resources.getDimensionPixelSize(R.dimen.dimen_54)
        // Posted so the check runs after layout, when scrollView.height holds the measured value.
        scrollView.post {
            // Shrink the scroll area only when its content is taller than the space left in the popup
            if (scrollView.height > desiredScrollHeight) {
                val layoutParams: ViewGroup.LayoutParams = scrollView.layoutParams
                layoutParams.height = desiredScrollHeight
                scrollView.layoutParams = layoutParams
            }
        }
        findViewById<TextView>(R.id.dialog_pri_disagree).clickWithThrottle {
            dismiss()
        }
        findViewById<TextView>(R.id.dialog_pri_agree).clickWithThrottle {
            // The popup is dismissed first, so currentDialog is cleared by the time the agree
            // callback runs.
            dismiss()
            onAgree.invoke()
        }
    }

    /**
     * Spans are added in order: a base colour over the whole text, then link spans with their own
     * colour on top, then the per-line spacing spans.
     */
    private fun buildSpanString(): SpannableString {
        val content  = buildProtocolText()
        val contentSpan = SpannableString(content)
        contentSpan.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_1F283E)),
            0,
            content.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val linkColor = Color.parseColor("#219EFF")
        // Skipped when the name is empty, because the text built in that case has no operator
        // title to match.
        if (operatorPrivacyName.isNotEmpty()) {
            applyLinks(
                contentSpan,
                content,
                "《$operatorPrivacyName》",
                operatorPrivacyUrl,
                linkColor
            )
        }
        applyLinks(contentSpan, content, "《用户协议》", getAgreementUrl(1), linkColor)
        applyLinks(contentSpan, content, "《隐私政策》", getAgreementUrl(2), linkColor)
        // This search does not overlap the 《隐私政策》 matches, because in the summary title 政策 is
        // followed by （ and not by 》.
        applyLinks(contentSpan, content, "《隐私政策（摘要）》", getAgreementUrl(4), linkColor)
        applyLineSpacing(contentSpan, content, resources.getDimensionPixelSize(R.dimen.dimen_20))
        return contentSpan
    }

    private fun applyLinks(
        contentSpan: SpannableString,
        content: String,
        targetText: String,
        url: String,
        linkColor: Int
    ) {
        // Every occurrence is linked, not only the first. For example, 《用户协议》 appears three times
        // in the text, so it gets three link spans. Each search resumes at endIndex, so matches
        // never overlap.
        var startIndex = content.indexOf(targetText)
        while (startIndex >= 0) {
            val endIndex = startIndex + targetText.length
            contentSpan.setSpan(
                AgreementLinkSpan(url, this),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            contentSpan.setSpan(
                ForegroundColorSpan(linkColor),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            startIndex = content.indexOf(targetText, endIndex)
        }
    }

    /**
     * Each line up to and including its '\n' gets its own span. For "ab\ncd", the range [0,3) gets
     * a span and the trailing "cd" gets none, because the loop stops when no '\n' remains.
     */
    private fun applyLineSpacing(
        contentSpan: SpannableString,
        content: String,
        extraBottomSpacingPx: Int
    ) {
        var lineStart = 0
        while (lineStart < content.length) {
            val lineBreakIndex = content.indexOf('\n', lineStart)
            if (lineBreakIndex < 0) {
                break
            }
            contentSpan.setSpan(
                LineSpacingSpan(extraBottomSpacingPx),
                lineStart,
                lineBreakIndex + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            lineStart = lineBreakIndex + 1
        }
    }

    /**
     * Type 3 and any unlisted type fall back to the user agreement URL.
     */
    private fun getAgreementUrl(agreementType: Int): String {
        return when (agreementType) {
            1 -> userAgreementUrl
            2 -> privacyPolicyUrl
            4 -> privacySummaryUrl
            else -> userAgreementUrl
        }
    }

    /**
     * %s is replaced by the operator name as a format argument, so characters in the name are not
     * read as format codes.
     */
    private fun buildProtocolText(): String {
        return if (operatorPrivacyName.isNotEmpty()) {
            String.format(
                "欢迎您使用拾光喵教师！\n我们依据《个人信息保护法》、《未成年人保护法》等法律法规，制定了《%s》、《用户协议》、《隐私政策》、《隐私政策（摘要）》。为更好地保护您的权益、个人信息及学生信息安全，请您仔细阅读并理解上述内容。\n我们严格遵循最小必要性原则，仅在使用的必要范围内处理您的个人信息（如姓名、年级班级、联系方式），并依法保护学生相关数据安全。\n若您点击\"同意\"，代表您同意《用户协议》和《隐私政策》的相关内容。\n若您点击\"不同意\"，您可选择仅浏览模式或退出使用。\n进入后，您可在我的-设置页面随时查看《隐私政策》、《用户协议》。",
                operatorPrivacyName
            )
        } else {
            "欢迎您使用拾光喵教师！\n我们依据《个人信息保护法》、《未成年人保护法》等法律法规，制定了《用户协议》、《隐私政策》、《隐私政策（摘要）》。为更好地保护您的权益、个人信息及学生信息安全，请您仔细阅读并理解上述内容。\n我们严格遵循最小必要性原则，仅在使用的必要范围内处理您的个人信息（如姓名、年级班级、联系方式），并依法保护学生相关数据安全。\n若您点击\"同意\"，代表您同意《用户协议》和《隐私政策》的相关内容。\n若您点击\"不同意\"，您可选择仅浏览模式或退出使用。\n进入后，您可在我的-设置页面随时查看《隐私政策》、《用户协议》。"
        }
    }

    /**
     * Adds space below a line only when that line ends in '\n'. Paragraph ends get the gap, while
     * lines that only wrap inside a paragraph keep the normal height.
     */
    private class LineSpacingSpan(private val extraBottomSpacingPx: Int) : LineHeightSpan {
        override fun chooseHeight(
            text: CharSequence,
            start: Int,
            end: Int,
            spanstartv: Int,
            lineHeight: Int,
            fm: Paint.FontMetricsInt
        ) {
            // Guards the text[end - 1] read against an out-of-range end.
            if (end <= 0 || end > text.length) {
                return
            }
            if (text[end - 1] != '\n') {
                return
            }
            // Only descent and bottom grow, so the extra space falls below the text rather than
            // above it.
            fm.descent += extraBottomSpacingPx
            fm.bottom += extraBottomSpacingPx
        }
    }

    /**
     * Holds the dialog so a click can start the web page from the dialog's context.
     */
    private class AgreementLinkSpan(
        private val url: String,
        private val dialog: ProtocolSelectBottomDialog
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            // An empty URL, such as an empty operatorPrivacyUrl, makes the link do nothing.
            if (!TextUtils.isEmpty(url)) {
                AgreementWebActivity.launch(dialog.context, url)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            // super is not called, so the ClickableSpan default link styling is skipped. The
            // colour comes from the ForegroundColorSpan added in applyLinks, and this override
            // only turns the underline off.
            ds.isUnderlineText = false
        }
    }
}
