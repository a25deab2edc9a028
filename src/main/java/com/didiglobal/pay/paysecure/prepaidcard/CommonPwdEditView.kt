package com.didiglobal.pay.paysecure.prepaidcard

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The card PIN's input: digits only, hidden; once [pwdLength] digits are in, the listener's
 * showError gets the entered PIN (the callers hand it on there). [setStatus] 0 is the normal look,
 * 1 the error look; [showInputError] clears the entry, takes the error look and runs the caller's block.
 */
class CommonPwdEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var inputListener: PrepaidCardActions? = null

    var pwdLength: Int = 4
        set(value) {
            field = value
            filters = arrayOf(InputFilter.LengthFilter(value))
        }

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        pwdLength = 4
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.isNotEmpty()) setStatus(0)
                if (s != null && s.length == pwdLength) inputListener?.showError(s.toString())
            }
        })
    }

    fun setInputListener(listener: PrepaidCardActions?) {
        inputListener = listener
    }

    fun setStatus(status: Int) {
        setTextColor(if (status == 1) ERROR_COLOR else Color.BLACK)
    }

    fun showInputError(block: () -> Unit) {
        text?.clear()
        setStatus(1)
        block()
    }

    private companion object {
        val ERROR_COLOR = Color.parseColor("#FF4060")
    }
}
