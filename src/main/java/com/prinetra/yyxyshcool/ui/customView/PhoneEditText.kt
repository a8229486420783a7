package com.prinetra.yyxyshcool.ui.customView

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Phone number input. It keeps up to 11 digits, shown in 3-4-4 groups ("138 1234 5678"), and hands
 * the digits without spaces to the input callback after every change.
 */
class PhoneEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var inputCallBack: ((String) -> Unit)? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val digits = s.toString().filter { it.isDigit() }.take(11)
                val formatted = format(digits)
                if (formatted != s.toString()) {
                    // The reformatted text comes back through this watcher once more, then matches.
                    setText(formatted)
                    setSelection(formatted.length)
                    return
                }
                inputCallBack?.invoke(digits)
            }
        })
    }

    fun setInputCallBack(callBack: (String) -> Unit) {
        inputCallBack = callBack
    }

    private fun format(digits: String): String {
        return when {
            digits.length <= 3 -> digits
            digits.length <= 7 -> digits.substring(0, 3) + " " + digits.substring(3)
            else -> digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7)
        }
    }
}
