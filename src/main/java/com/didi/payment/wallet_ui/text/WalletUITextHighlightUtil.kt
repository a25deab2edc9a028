package com.didi.payment.wallet_ui.text

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.didi.payment.base.utils.TextHighlightUtil

/** Server texts in the normal colour, with the words that they mark in braces in the highlight colour. */
object WalletUITextHighlightUtil {

    @JvmStatic
    fun highlight(text: String, normalColor: Int, highlightColor: Int): CharSequence {
        val builder = SpannableStringBuilder(TextHighlightUtil.highlight(highlightColor, text) ?: text)
        val marks = builder.getSpans(0, builder.length, ForegroundColorSpan::class.java)
        builder.setSpan(ForegroundColorSpan(normalColor), 0, builder.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // Set again after the normal colour, so that the marked words keep theirs.
        marks.forEach {
            val start = builder.getSpanStart(it)
            val end = builder.getSpanEnd(it)
            builder.removeSpan(it)
            builder.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }
}
