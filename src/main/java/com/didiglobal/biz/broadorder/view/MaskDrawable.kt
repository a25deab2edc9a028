package com.didiglobal.biz.broadorder.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.view.View

/**
 * Dims the mask view in the given colour, leaving a hole where the kept view lies under it, so that
 * the kept view (the grab button showing the result) stays clear.
 */
class MaskDrawable(color: Int, private val maskView: View, private val keptView: View) : Drawable() {

    private val paint = Paint().apply { this.color = color }

    override fun draw(canvas: Canvas) {
        val hole = Rect()
        if (keptView.isShown && keptView.getGlobalVisibleRect(hole)) {
            val origin = IntArray(2)
            maskView.getLocationInWindow(origin)
            hole.offset(-origin[0], -origin[1])
            canvas.save()
            canvas.clipRect(hole, Region.Op.DIFFERENCE)
            canvas.drawRect(bounds, paint)
            canvas.restore()
        } else {
            canvas.drawRect(bounds, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
