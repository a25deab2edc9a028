/*
 * Paints a white, anti-aliased rounded card with a grey drop shadow, then lets GradientDrawable
 * draw its own fill and stroke on top. The shadow layer is reapplied to the paint on every draw.
 * The card is inset 1 dp from the bounds on each side and shifted by the shadow offsets, which
 * start at zero.
 */
package com.didiglobal.driver.component.controlpanelnew

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import com.garvidor.didi.util.ScreenUtils

class ShadowDrawable() : GradientDrawable() {

    private var shadowRadius: Float
    private var shadowDy: Float //上下阴影偏移值
    private var shadowDx: Float //水平上阴影偏移值
    private var shadowColor: Int
    private var shadowInset: Int
    /**
     * Mirrored from setCornerRadius because draw needs the radius for the card.
     */
    private var mCornerRadius: Float
    private val rectF: RectF
    private var paint: Paint

    init {

        shadowDy = 0f
        shadowDx = 0f
        shadowInset = ScreenUtils.dpToPx(1.0f)
        shadowColor = Color.parseColor("#747575")
        shadowRadius = 8f
        mCornerRadius = 0f
        rectF = RectF()
        paint = Paint()
        paint.setColor(Color.WHITE)
        paint.setAntiAlias(true)
    }

    override fun setCornerRadius(radius: Float) {
        super.setCornerRadius(radius)
        mCornerRadius = radius
    }

    private fun applyShadow() {
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
    }

    override fun draw(canvas: Canvas) {
        applyShadow()
        val bounds = bounds
        // Example: on a screen where 1 dp is 3 px, bounds 0..100 with zero offsets give a card
        // from 3 to 97, leaving room for the blur.
        val left = bounds.left + shadowDx + shadowInset
        val right = bounds.right + shadowDx - shadowInset
        val top = bounds.top + shadowDy + shadowInset
        val bottom = bounds.bottom + shadowDy - shadowInset
        // A negative radius draws square corners; the default 0 also gives square corners, through
        // the rounded path.
        if (mCornerRadius >= 0) {
            rectF.set(left, top, right, bottom)
            canvas.drawRoundRect(rectF, mCornerRadius, mCornerRadius, paint)
        } else {
            canvas.drawRect(left, top, right, bottom, paint)
        }
        super.draw(canvas)
    }

    override fun setCornerRadii(radii: FloatArray?) {
    }

    override fun setAlpha(alpha: Int) {
        // The alpha also goes to the card paint, so fading the drawable fades the white card along
        // with the gradient.
        paint.setAlpha(alpha)
        super.setAlpha(alpha)
    }
}
