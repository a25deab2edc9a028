/*
 * Shows a fixed arrow drawable tinted with a color from its first styled attribute; a translucent
 * color is split into an opaque tint and a view alpha.
 */
package com.didiglobal.driver.core.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import com.didiglobal.driver.au.R

class DriverArrowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    init {
        setImageResource(R.drawable.global_driver_arrow)
        val ta = context.obtainStyledAttributes(attrs, com.didiglobal.R.styleable.DriverArrowView)
        try {
            // At the -1 default the attribute's string is parsed instead; a null or bad string
            // ends in the catch.
            var resourceId = ta.getColor(0, -0x1)
            if (resourceId == -0x1) {
                resourceId = Color.parseColor(ta.getString(0)!!)
            }
            if (Color.alpha(resourceId) == 255) {
                setColorFilter(resourceId)
            } else {
                // E.g. 0x80FF0000 gives tint 0xFFFF0000 and alpha 128/255, about 0.5.
                setColorFilter(Color.rgb(Color.red(resourceId), Color.green(resourceId), Color.blue(resourceId)))
                setAlpha(Color.alpha(resourceId).toFloat() / 255)
            }
        } catch (e: Exception) {
            // a missing or invalid color keeps the arrow untinted
        }
        ta.recycle()
    }
}
