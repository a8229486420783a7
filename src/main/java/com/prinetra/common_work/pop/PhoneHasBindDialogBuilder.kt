/*
 * Builds a centred popup for a phone that is already bound, with two buttons that each close it
 * and then run their own callback. Only outside touches are blocked.
 */
package com.prinetra.common_work.pop

import android.app.Activity
import android.content.Context
import androidx.databinding.DataBindingUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.prinetra.common_work.R
import com.prinetra.common_work.databinding.DialogPhoneHasBindBinding

/**
 * "Phone already bound" popup: cancel (change the phone) and confirm (sign in with it); each
 * closes it and runs its callback.
 */
class PhoneHasBindDialogBuilder {

    fun build(activity: Activity, onCancel: () -> Unit, onConfirm: () -> Unit): BasePopupView {
        // Back presses are not disabled here, so back closes the popup without running either
        // callback.
        return XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .asCustom(PhoneHasBindDialog(activity, onCancel, onConfirm))
    }

    private class PhoneHasBindDialog(
        context: Context,
        private val onCancel: () -> Unit,
        private val onConfirm: () -> Unit
    ) : CenterPopupView(context) {

        override fun getImplLayoutId(): Int = R.layout.dialog_phone_has_bind

        override fun onCreate() {
            super.onCreate()
            val binding = DataBindingUtil.bind<DialogPhoneHasBindBinding>(popupImplView)!!
            // Each button dismisses first and then runs its callback, so at most one callback runs
            // per showing.
            binding.tvCancel.setOnClickListener {
                dismiss()
                onCancel()
            }
            binding.tvConfirm.setOnClickListener {
                dismiss()
                onConfirm()
            }
        }
    }
}
