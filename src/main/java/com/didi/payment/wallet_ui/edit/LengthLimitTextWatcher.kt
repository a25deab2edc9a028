package com.didi.payment.wallet_ui.edit

import android.text.Editable
import android.text.TextWatcher

/**
 * Tells [listener] the text after each change, and whether it has reached [maxLength] characters
 * (the code or number is complete).
 */
class LengthLimitTextWatcher(
    private val maxLength: Int,
    private val listener: (curString: String, isCompleted: Boolean) -> Unit
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString().orEmpty()
        listener(text, text.length >= maxLength)
    }
}
