/*
 * Numeric input strategy: setup restricts the keys, then a watcher checks each edit. Non-empty
 * text that the number formatter rejects is replaced with the last accepted text; anything else
 * becomes the new accepted text. Either way the content-change listener fires, so it runs once per
 * edit.
 */
package com.didi.gsui.orderflow.orderrunning.orderbillv2.view

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.NumberKeyListener
import android.widget.EditText
import com.didiglobal.driver.core.support.manager.ElvishNumberFormatter
import com.global.didi.elvish.CurrencyFormatter

class PlainBillInput(editText: EditText) : BillInputDelegate(editText) {
    private var currentText = ""
    private val watcher = ChangeWatcher()


    /**
     * The validator is set before the watcher is attached, because the check dereferences it with
     * !!.
     */
    override fun setup() {
        validator = ElvishNumberFormatter.getLazyInstance()
        getEditText().setSingleLine(true)
        getEditText().hint = "00.00"
        getEditText().keyListener = DecimalKeyListener()
        getEditText().addTextChangedListener(watcher)
    }


    /**
     * The watcher is detached while the text is replaced so setText does not call this method
     * again, and reattached at the end.
     */
    private fun handleInput(editable: Editable) {
        getEditText().removeTextChangedListener(watcher)
        val text = editable.toString()
        // Example: clearing the field gives "", which is not rejected, so "" becomes the accepted
        // text.
        if (isValid(text)) {
            restoreText()
        } else {
            updateValue(text)
        }
        getEditText().addTextChangedListener(watcher)
    }

    private fun restoreText() {
        applyText(currentText)
    }

    /**
     * The cursor is moved to the end of the replaced text.
     */
    private fun applyText(text: String) {
        getEditText().setText(text)
        getEditText().setSelection(text.length)
        updateValue(text)
    }

    /**
     * Records the accepted text and notifies the listener, if any.
     */
    private fun updateValue(text: String) {
        currentText = text
        if (getContentChangeListener() != null) {
            getContentChangeListener()!!.invoke()
        }
    }

    // True when the text is non-empty but not accepted as a number, so the last text is restored
    private fun isValid(text: String): Boolean {
        return !TextUtils.isEmpty(text) && !validator!!.isNumeric(text)
    }

    private var validator: ElvishNumberFormatter? = null



    /**
     * When CurrencyFormatter reports decimals for 1, the keys '.' and ',' and the decimal input
     * flag are allowed; otherwise digits only.
     */
    class DecimalKeyListener : NumberKeyListener() {

        override fun getAcceptedChars(): CharArray {
            val validChars: String = if (CurrencyFormatter.getInstance().getDecimalsLength(1) > 0) {
                NUMBER_CHARS_FOR_COMMA
            } else {
                NUMBER_CHARS_FOR_NO_COMMA
            }
            return validChars.toCharArray()
        }

        override fun getInputType(): Int {
            return if (CurrencyFormatter.getInstance().getDecimalsLength(1) > 0) {
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            } else {
                InputType.TYPE_CLASS_NUMBER
            }
        }
    }

    /**
     * Only afterTextChanged is used, so each edit is checked once the text has already changed.
     */
    private inner class ChangeWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(editable: Editable) {
            handleInput(editable)
        }
    }

    companion object {
        const val NUMBER_CHARS = "0123456789"
        const val NUMBER_CHARS_FOR_COMMA = "$NUMBER_CHARS.,"
        const val NUMBER_CHARS_FOR_NO_COMMA = NUMBER_CHARS

    }
}
