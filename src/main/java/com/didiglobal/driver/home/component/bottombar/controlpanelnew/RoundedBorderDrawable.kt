/*
 * GradientDrawable that first paints a white anti-aliased rounded rectangle inset by a 1dp border,
 * then lets GradientDrawable draw on top. Only a single radius is supported: setCornerRadius is
 * tracked for the fill, and setCornerRadii is ignored.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import com.garvidor.didi.util.ScreenUtils

class RoundedBorderDrawable : GradientDrawable() {
    private var cornerRadius = 0f
    private val borderWidth = ScreenUtils.dpToPx(1f)

    private var offsetX = 0f
    private var offsetY = 0f

    private var borderColor = Color.parseColor("#747575")
    private val defaultRadius = 8f

    private val rect = RectF()
    private val paint = Paint()

    init {
        paint.color = Color.WHITE
        paint.isAntiAlias = true
    }

    override fun setCornerRadius(radius: Float) {
        super.setCornerRadius(radius)
        cornerRadius = radius
    }

    override fun setCornerRadii(radii: FloatArray?) {
        // 不支持分别设置各个圆角
    }

    override fun draw(canvas: Canvas) {
        onPrepareDraw()
        val bounds = bounds
        val left: Float = bounds.left + offsetX
        val right: Float = bounds.right + offsetX
        val top: Float = bounds.top + offsetY
        val bottom: Float = bounds.bottom + offsetY

        // Inset by borderWidth on every side; for example, bounds 0..100 with a 2px border give a
        // fill rectangle of 2..98.
        val adjustLeft = left + borderWidth
        val adjustRight = right - borderWidth
        val adjustTop = top + borderWidth
        val adjustBottom = bottom - borderWidth

        // The default radius 0 still takes this branch and draws square corners; only a negative
        // radius uses drawRect.
        if (cornerRadius >= 0) {
            rect.set(adjustLeft, adjustTop, adjustRight, adjustBottom)
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        } else {
            canvas.drawRect(adjustLeft, adjustTop, adjustRight, adjustBottom, paint)
        }
        super.draw(canvas)
    }

    /**
     * Alpha applies to both the white fill and the GradientDrawable content.
     */
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        super.setAlpha(alpha)
    }

    private fun onPrepareDraw() {

    }
}
