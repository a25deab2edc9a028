package com.didi.payment.wallet_ui.label

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** A card's label: a short text in white on a coloured pill, or on a plain rectangle when not [round]. */
class WalletCardLabel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(0xFFFFFFFF.toInt())
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        val padding = (6 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
    }

    fun setDynamic(text: CharSequence?, round: Boolean, bgColor: Int) {
        this.text = text
        background = GradientDrawable().apply {
            setColor(bgColor)
            cornerRadius = if (round) 100 * resources.displayMetrics.density else 0f
        }
    }
}
