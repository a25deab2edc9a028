/*
 * Runs on BillInputDelegate's EditText: setup makes it a single numeric line and attaches the
 * watcher, which rebuilds cents from the typed digits after each edit and rewrites the field
 * through show.
 */
package com.didi.gsui.orderflow.orderrunning.orderbillv2.view

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import com.global.didi.elvish.CurrencyFormatter
import java.math.BigDecimal

/**
 * Brazil's bill input: digits only, entered from the cents up ("1" is 0,01, "123" is 1,23), shown
 * with two decimals; a value past the limit keeps the last one.
 */
class DefaultMapPresenter(editText: EditText) : BillInputDelegate(editText) {
    private var cents = 0L
    private var maxCents = Long.MAX_VALUE

    private val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable) {
            // Leading zeros are dropped and only the first 15 digits count, which keeps toLong
            // inside Long's range. Typing 5 after "12,34" gives the digits 12345, shown as 123,45.
            val digits = editable.toString().filter { it.isDigit() }.trimStart('0')
            val value = if (digits.isEmpty()) 0L else digits.take(15).toLong()
            // A value over the limit leaves cents unchanged, and show then writes the old value
            // back over the typed text.
            if (value <= maxCents) cents = value
            show()
            getContentChangeListener()?.invoke()
        }
    }

    override fun setup() {
        getEditText().setSingleLine(true)
        getEditText().inputType = InputType.TYPE_CLASS_NUMBER
        getEditText().addTextChangedListener(watcher)
    }

    override fun setMaxValue(value: Double) {
        super.setMaxValue(value)
        // Going through the Double's string keeps 50.0 exactly 5000 cents; extra decimals are cut,
        // so 12.345 gives 1234. Zero or a negative value keeps the previous limit.
        if (value > 0) maxCents = BigDecimal(value.toString()).movePointRight(2).toLong()
    }

    private fun show() {
        val editText = getEditText()
        // The watcher is off while the text is rewritten; otherwise setText would run
        // afterTextChanged again.
        editText.removeTextChangedListener(watcher)
        val text = if (cents == 0L) "" else CurrencyFormatter.getInstance()
            .formatNumber(BigDecimal.valueOf(cents, 2), 2, 1)
        editText.setText(text)
        // Cursor at the end so the next digit typed lands in the cents.
        editText.setSelection(text.length)
        editText.addTextChangedListener(watcher)
    }
}
