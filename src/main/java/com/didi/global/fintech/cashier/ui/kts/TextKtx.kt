package com.didi.global.fintech.cashier.ui.kts

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.didi.payment.base.utils.TextHighlightUtil
import com.google.gson.Gson

/** Shows the text, or hides the view when there is none. */
fun TextView.content(text: CharSequence?) {
    this.text = text
    visibility = if (text.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
}

/** The text in the normal colour, with the words that the server marks in braces in the highlight colour. */
fun String.highlight(context: Context, normalColor: Int, highlightColor: Int): CharSequence {
    val text = SpannableStringBuilder(TextHighlightUtil.highlight(highlightColor, this) ?: this)
    val marks = text.getSpans(0, text.length, ForegroundColorSpan::class.java)
    text.setSpan(ForegroundColorSpan(normalColor), 0, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    // Set again after the normal colour, so that the marked words keep theirs.
    marks.forEach {
        val start = text.getSpanStart(it)
        val end = text.getSpanEnd(it)
        text.removeSpan(it)
        text.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return text
}

/** The value as JSON. */
fun Any?.toJson(): String = Gson().toJson(this)
