package com.didi.payment.kycservice.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Keeps a CPF field in its written form, 000.000.000-00, as the user types its digits. */
class CPFInputWatcher(private val editText: EditText) : TextWatcher {

    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (formatting || s == null) return
        val formatted = format(s.filter { it.isDigit() }.take(11).toString())
        if (formatted == s.toString()) return
        formatting = true
        s.replace(0, s.length, formatted)
        editText.setSelection(s.length)
        formatting = false
    }

    companion object {
        /** The digits with the dots after the third and sixth and the dash after the ninth. */
        @JvmStatic
        fun format(digits: String): String = buildString {
            digits.forEachIndexed { i, c ->
                when (i) {
                    3, 6 -> append('.')
                    9 -> append('-')
                }
                append(c)
            }
        }
    }
}
