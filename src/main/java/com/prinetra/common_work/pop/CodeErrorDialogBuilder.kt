/*
 * Builds a centred XPopup for a code error. Neither back nor an outside touch closes it, so its
 * one button is the only way out. The button closes the popup and then runs onConfirm.
 */
package com.prinetra.common_work.pop

import android.app.Activity
import android.content.Context
import androidx.databinding.DataBindingUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.prinetra.common_work.R
import com.prinetra.common_work.databinding.DialogCodeErrorBinding

/**
 * "Wrong verification code" popup; its button closes it and runs onConfirm.
 */
class CodeErrorDialogBuilder {

    fun build(activity: Activity, onConfirm: () -> Unit): BasePopupView {
        return XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(CodeErrorDialog(activity, onConfirm))
    }

    private class CodeErrorDialog(context: Context, private val onConfirm: () -> Unit) : CenterPopupView(context) {

        override fun getImplLayoutId(): Int = R.layout.dialog_code_error

        override fun onCreate() {
            super.onCreate()
            // Binds the already inflated implementation view; the !! throws if that layout is not
            // a data-binding layout.
            val binding = DataBindingUtil.bind<DialogCodeErrorBinding>(popupImplView)!!
            binding.tvConfirm.setOnClickListener {
                // The popup closes before onConfirm runs, so the callback may open another popup.
                dismiss()
                onConfirm()
            }
        }
    }
}
