package com.didiglobal.ui.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView

/**
 * Builds styled text: with(context, text), then select a part of it, give that part a size in sp,
 * and put the result into a text view. Without a selection, or when the part is not in the text,
 * the text is set plain.
 */
class SpanTextBuilder private constructor(private val context: Context, private val text: String) {
    private var selection: String? = null
    private var sizeSp = 0

    fun select(part: String?): SpanTextBuilder {
        selection = part
        return this
    }

    fun textSize(sp: Int): SpanTextBuilder {
        sizeSp = sp
        return this
    }

    fun into(view: TextView) {
        val spannable = SpannableString(text)
        val part = selection
        val start = if (part.isNullOrEmpty()) -1 else text.indexOf(part)
        if (start >= 0 && sizeSp > 0) {
            spannable.setSpan(AbsoluteSizeSpan(sizeSp, true), start, start + part!!.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.text = spannable
    }

    companion object {
        @JvmStatic
        fun with(context: Context, text: String?): SpanTextBuilder = SpanTextBuilder(context, text ?: "")
    }
}
