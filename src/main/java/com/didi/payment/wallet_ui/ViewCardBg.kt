package com.didi.payment.wallet_ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Gives the view a card's background: a rounded rectangle of the colour, raised by the elevation
 * with a shadow of the shadow colour (where the system draws coloured shadows). No view, nothing.
 */
fun View?.withCardBg(radius: Float, color: Int, elevation: Float = 0f, shadowColor: Int = Color.BLACK) {
    this ?: return
    background = GradientDrawable().apply {
        cornerRadius = radius
        setColor(color)
    }
    this.elevation = elevation
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        outlineAmbientShadowColor = shadowColor
        outlineSpotShadowColor = shadowColor
    }
}

/** Hides the soft keyboard that the view's window shows. */
fun hideSystemInputMethod(view: View) {
    val manager = view.context.getSystemService(InputMethodManager::class.java) ?: return
    manager.hideSoftInputFromWindow(view.windowToken, 0)
}
