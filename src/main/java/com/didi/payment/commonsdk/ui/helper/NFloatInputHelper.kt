package com.didi.payment.commonsdk.ui.helper

import android.text.InputFilter
import android.text.Spanned
import java.text.DecimalFormatSymbols

/**
 * Amount input in the system's number format: its decimal separator, the parse of what was typed
 * (empty or unreadable input is 0), and a filter that keeps one separator and a given count of decimals.
 */
class NFloatInputHelper {

    val decimalSeperatorBySys: Char = DecimalFormatSymbols.getInstance().decimalSeparator

    fun parseFloatValue(input: String?): Double {
        if (input.isNullOrEmpty()) {
            return 0.0
        }
        return input.replace(decimalSeperatorBySys, '.').toDoubleOrNull() ?: 0.0
    }

    class NumberDecimalInputFilter(private val decimalDigits: Int, private val separator: Char) : InputFilter {

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
            val parts = result.split(separator)
            val valid = parts.size <= 2 && result.all { it.isDigit() || it == separator } &&
                (parts.size < 2 || parts[1].length <= decimalDigits)
            return if (valid) null else ""
        }
    }
}
