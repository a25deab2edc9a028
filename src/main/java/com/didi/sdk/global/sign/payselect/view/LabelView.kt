/*
 * Builds a small label badge styled once at construction: a fixed background drawable, 12sp bold
 * italic text in one fixed color, and equal start and end padding with no vertical padding.
 */
package com.didi.sdk.global.sign.payselect.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import androidx.appcompat.widget.AppCompatTextView
import com.didi.global.globaluikit.button.DimenUtils
import com.didiglobal.driver.au.R

class LabelView(context: Context) : AppCompatTextView(context) {
    init {
        setBackgroundResource(R.drawable.payment_paysel_label_bg)
        setTextSize(12f)
        setTextColor(Color.parseColor("#00D0A8"))
        setTypeface(typeface, Typeface.BOLD_ITALIC)
        // Padding is 6dp converted to pixels, so it scales with screen density.
        val padding = DimenUtils.dpToPx(getContext(), 6f)
        setPaddingRelative(padding, 0, padding, 0)
    }
}
