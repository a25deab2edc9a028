package com.didi.payment.wallet_ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.didiglobal.driver.au.R

/**
 * The wallet's main button: its text centred on a rounded background in the wallet's theme colour,
 * greyed while disabled.
 */
class WalletButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        minHeight = UiUtils.intSize(48)
        background = GradientDrawable().apply {
            cornerRadius = UiUtils.floatSize(24)
            color = ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                intArrayOf(Color.parseColor("#E5E5E5"), context.getColor(R.color.wallet_ui_theme_bg))
            )
        }
        setTextColor(ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(Color.parseColor("#999999"), Color.WHITE)
        ))
    }

    /** Shows the button with the given text, calling [listener] on a click. */
    fun configButton(text: CharSequence?, listener: View.OnClickListener?) {
        visibility = View.VISIBLE
        this.text = text
        setOnClickListener(listener)
    }
}
