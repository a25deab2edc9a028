package com.didi.payment.wallet_ui.label

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A card's corner label: text on a coloured background with its own corner radii. */
class WalletCornerLabel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /** The background [color], with the eight [radii] (x and y per corner, from top left, clockwise). */
    fun configLabelBg(color: Int, radii: FloatArray) {
        background = GradientDrawable().apply {
            setColor(color)
            cornerRadii = radii
        }
    }
}
