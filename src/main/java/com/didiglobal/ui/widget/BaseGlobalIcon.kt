/*
 * Base image view for icons: subclasses supply the drawable, and construction adds a shared
 * background, starts the view disabled and applies an optional tint read from the first
 * BaseGlobalIcon attribute. Setting a click listener turns it enabled.
 */
package com.didiglobal.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.didiglobal.driver.au.R
import com.didiglobal.ui.applyTint

/**
 * Base class for icons, can render specified color tint.
 *
 */
abstract class BaseGlobalIcon @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun setOnClickListener(l: View.OnClickListener?) {
        super.setOnClickListener(l)
        isEnabled = true
    }

    abstract fun getImageResource(): Int

    init {
        super.setBackgroundResource(R.drawable.global_driver_base_icon_bg)
        // getImageResource runs during base construction, so an override must not depend on
        // subclass properties.
        super.setImageResource(getImageResource())
        super.setEnabled(false)
        val typedArray =
            context.obtainStyledAttributes(attrs, com.didiglobal.R.styleable.BaseGlobalIcon)
        // The tint attribute may hold a color value or a color string.
        var color = typedArray.getColor(0, Color.TRANSPARENT)
        // Transparent counts as no colour: the attribute is then read as a string, and a parse
        // failure is swallowed, leaving the icon untinted.
        if (color == Color.TRANSPARENT) {
            runCatching {
                val colorString = typedArray.getString(0)
                if (!colorString.isNullOrBlank()) {
                    color = Color.parseColor(colorString)
                }
            }
        }
        if (color != Color.TRANSPARENT) {
            applyTint(color)
        }
        typedArray.recycle()
    }
}
