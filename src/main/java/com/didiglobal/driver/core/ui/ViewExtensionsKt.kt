@file:JvmName("ViewExtensionsKt")

package com.didiglobal.driver.core.ui

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Shows or hides the view (GONE); nothing for a null view. */
@JvmName("setViewVisible")
fun setVisible(view: View?, visible: Boolean) {
    view?.setVisible(visible)
}

fun TextView.setTextOrHide(charSequence: CharSequence?) {
    if (charSequence?.isNotEmpty() == true) {
        setVisible(true)
        text = charSequence
    } else {
        setVisible(false)
    }
}

fun TextView.setTextColorRes(@ColorRes color: Int) {
    setTextColor(context.resources.getColor(color))
}


/**
 * Tints the image with the given color; a translucent color is applied
 * as an opaque tint and its alpha is set on the view instead.
 *
 * @param color the tint color
 */
fun ImageView.setImageColorFilter(@ColorInt color: Int) {
    if (Color.alpha(color) == 255) {
        setColorFilter(color)
    } else {
        setColorFilter(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)))
        alpha = Color.alpha(color).toFloat() / 255
    }
}
