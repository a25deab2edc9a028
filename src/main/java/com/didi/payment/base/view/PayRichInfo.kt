package com.didi.payment.base.view

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.widget.TextView
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A server text with styled ranges ("info": start, length, color, bold, font size in dp), as the
 * app's other rich texts carry it. A tail image, when given, is drawn after the text.
 */
open class PayRichInfo : Serializable {

    @SerializedName("text")
    var text: String? = null

    @SerializedName("info")
    var info: List<RichInfo>? = null

    class RichInfo : Serializable {
        var start: Int = 0
        var length: Int = 0
        var color: String? = null
        var bold: Int = 0
        @SerializedName("font_size")
        var fontSize: Int = 0
    }

    /** An image drawn after the text, [padding] pixels from it. */
    class TailImage(val drawable: Drawable?, val padding: Int)

    /** The styled text; a range that runs past the text or has a malformed color is left plain. */
    fun getCharSequenceText(tail: TailImage?): CharSequence? {
        val plain = text ?: return null
        val builder = SpannableStringBuilder(plain)
        info?.forEach { item ->
            val end = item.start + item.length
            if (item.start < 0 || end > plain.length) return@forEach
            runCatching {
                if (!item.color.isNullOrEmpty()) builder.setSpan(ForegroundColorSpan(Color.parseColor(item.color)), item.start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            if (item.bold == 1) builder.setSpan(StyleSpan(Typeface.BOLD), item.start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            if (item.fontSize > 0) builder.setSpan(AbsoluteSizeSpan(item.fontSize, true), item.start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        tail?.drawable?.let { drawable ->
            if (drawable.bounds.isEmpty) drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            builder.append(" ")
            builder.setSpan(AbsoluteSizeSpan(tail.padding), builder.length - 1, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append("\u00A0")
            builder.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), builder.length - 1, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    fun bindTextView(view: TextView, tail: TailImage?) {
        view.text = getCharSequenceText(tail)
    }

    companion object {
        @JvmStatic
        fun withTailImage(drawable: Drawable?, padding: Int): TailImage = TailImage(drawable, padding)
    }
}
