/*
 * Shows an image CAPTCHA in a centred XPopup that a touch outside cannot close. The picture is
 * decoded from base64 when the popup is created. Cancel only closes the popup. Confirm closes it
 * and passes the trimmed input to onCode, but only when that input is not blank.
 */
package com.prinetra.common_work.dialog

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.EditText
import android.widget.ImageView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.prinetra.common_work.R
import com.prinetra.common_work.utils.MyToastUtil

/**
 * Image CAPTCHA popup: shows the picture, and hands the characters the user typed to onCode.
 */
object DialogVerifyImage {

    /**
     * [imageBase64] may carry a data URL prefix.
     */
    fun showDialog(activity: Activity, imageBase64: String, onCode: (String) -> Unit) {
        XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .asCustom(VerifyImagePopup(activity, imageBase64, onCode))
            .show()
    }

    private class VerifyImagePopup(
        context: Context,
        private val imageBase64: String,
        private val onCode: (String) -> Unit
    ) : CenterPopupView(context) {

        override fun getImplLayoutId(): Int = R.layout.dialog_verify_image

        override fun onCreate() {
            super.onCreate()
            // substringAfter returns the whole string when the marker is missing, so plain base64
            // passes through unchanged, while "data:image/png;base64,AAAA" becomes "AAAA".
            val data = imageBase64.substringAfter("base64,")
            val bytes = try {
                Base64.decode(data, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                // Malformed base64 gives an empty array, so decodeByteArray returns null and the
                // ImageView shows no picture instead of the popup failing.
                ByteArray(0)
            }
            findViewById<ImageView>(R.id.iv_verify_image)
                .setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
            val input = findViewById<EditText>(R.id.et_verify_code)
            findViewById<android.view.View>(R.id.tv_verify_cancel).setOnClickListener { dismiss() }
            findViewById<android.view.View>(R.id.tv_verify_confirm).setOnClickListener {
                // Trimming makes input of only spaces count as empty; empty input shows a toast
                // and leaves the popup open.
                val code = input.text.toString().trim()
                if (code.isEmpty()) {
                    MyToastUtil.showShort("请输入图片验证码")
                    return@setOnClickListener
                }
                // The popup is dismissed before onCode runs.
                dismiss()
                onCode(code)
            }
        }
    }
}
