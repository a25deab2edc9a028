@file:JvmName("DrawableExts")

package com.didi.payment.wallet_ui

import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/** Shows the drawable in the image view, tinted with the colour; nothing for a null view. */
fun configTintColor(imageView: ImageView?, drawableRes: Int, color: Int) {
    val view = imageView ?: return
    val drawable = ContextCompat.getDrawable(view.context, drawableRes)?.mutate() ?: return
    DrawableCompat.setTint(drawable, color)
    view.setImageDrawable(drawable)
}

/** The same, on the image view. */
@JvmName("configTintColorOn")
fun ImageView?.configTintColor(drawableRes: Int, color: Int) = configTintColor(this, drawableRes, color)
