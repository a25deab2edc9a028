/*
 * Clips the image to a rounded rectangle through the view's outline.
 */
package com.didi.payment.commonsdk.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/** An image with rounded corners of the radius that setRectRedius gives (pixels). */
class RoundedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    private var radius = 0

    fun setRectRedius(radius: Int) {
        this.radius = radius
        // A radius of 0 or less turns clipping off, so the corners stay square.
        clipToOutline = radius > 0
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Uses the view's size at each outline query, e.g. a 100x60 view with radius 8
                // gets 8-pixel corners.
                outline.setRoundRect(0, 0, view.width, view.height, this@RoundedImageView.radius.toFloat())
            }
        }
        // Applies the new outline now.
        invalidateOutline()
    }
}
