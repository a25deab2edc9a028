/*
 * Reformats the field after each edit to its digits in groups of four, dropping any other
 * character: "12345" becomes "1234 5".
 */
package com.didi.payment.wallet_ui.edit

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** Keeps a card number field in groups of four digits, "1234 5678 9012 3456", as the user types. */
class WalletCardNoWatcher(private val editText: EditText) : TextWatcher {

    /**
     * Set while replacing the text, because replace fires afterTextChanged again; that nested call
     * returns at once.
     */
    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (formatting || s == null) return
        val formatted = s.filter { it.isDigit() }.chunked(4).joinToString(" ")
        if (formatted == s.toString()) return
        formatting = true
        s.replace(0, s.length, formatted)
        editText.setSelection(s.length)
        formatting = false
    }
}
