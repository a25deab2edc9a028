package com.didi.payment.base.utils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

/**
 * Server texts mark the words to stress in braces: "Pay {R$ 10} today". The marks are removed and
 * the words between them drawn in the given colour (and bold when asked). An unclosed brace stays
 * as text.
 */
object TextHighlightUtil {

    @JvmStatic
    fun highlight(color: Int, text: String?): CharSequence? = highlight(text, color, false)

    @JvmStatic
    fun highlight(text: String?, color: Int, bold: Boolean): CharSequence? {
        if (text.isNullOrEmpty()) return text
        val builder = SpannableStringBuilder()
        var index = 0
        while (index < text.length) {
            val open = text.indexOf('{', index)
            val close = if (open < 0) -1 else text.indexOf('}', open + 1)
            if (close < 0) {
                builder.append(text, index, text.length)
                break
            }
            builder.append(text, index, open)
            val start = builder.length
            builder.append(text, open + 1, close)
            builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (bold) builder.setSpan(StyleSpan(Typeface.BOLD), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            index = close + 1
        }
        return builder
    }
}
