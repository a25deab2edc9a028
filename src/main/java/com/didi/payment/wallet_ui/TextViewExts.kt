package com.didi.payment.wallet_ui

import android.widget.TextView
import androidx.core.content.ContextCompat

/** Puts [drawable], [size] pixels square, at the text's right end. */
fun TextView.drawableRight(drawable: android.graphics.drawable.Drawable?, size: Int) {
    drawable?.setBounds(0, 0, size, size)
    val drawables = compoundDrawablesRelative
    setCompoundDrawablesRelative(drawables[0], drawables[1], drawable, drawables[3])
}

/** Puts the drawable [resId], [size] pixels square, at the text's right end (nothing for 0). */
fun TextView.drawableRight(resId: Int, size: Int) {
    val drawable = if (resId == 0) null else ContextCompat.getDrawable(context, resId)?.apply { setBounds(0, 0, size, size) }
    val drawables = compoundDrawablesRelative
    setCompoundDrawablesRelative(drawables[0], drawables[1], drawable, drawables[3])
}
