/*
 * Draws a faint track ring inside the largest square centred in the drawable's bounds and, while
 * an animation runs, a thinner arc over it that starts as a full circle at the top and shrinks
 * counterclockwise to nothing. startProgressAnimation builds a ValueAnimator running from 1 to 0
 * whose every frame calls invalidateSelf, and draw reads the animator's current value to size the
 * arc. onBoundsChange keeps the square up to date, and the alpha from setAlpha scales the alpha of
 * both colors.
 */
package com.didi.gsui.orderflow2.common.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import kotlin.math.min

/**
 * A drawable to show a ring with a one-time arc progress.
 */
class CircleProgressDrawable(private val context: Context) : Drawable(), Animatable {
    /**
     * Added to every dpToPx result, so at density 2.0 dpToPx(4f) gives 8.5 pixels.
     */
    private val dpOffset: Float = 0.5f
    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
    private val defaultColor: Int = Color.parseColor("#5082FF")
    private val squareBounds = Rect()
    /**
     * These fields call dpToPx, so dpOffset must stay declared above them; otherwise it would
     * still be 0 when they are initialised.
     */
    private val strokeWidth = dpToPx(4f)
    private val progressStrokeWidth = dpToPx(2.5f)
    private var animator: ValueAnimator? = null
    /**
     * Kept apart from the paint because draw overwrites paint.color, which also resets the paint's
     * alpha.
     */
    private var drawableAlpha = 255

    override fun setAlpha(alpha: Int) {
        drawableAlpha = alpha
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        squareBounds.set(bounds.toSquare())
    }

    override fun isRunning(): Boolean = animator?.isRunning == true

    /**
     * A negative duration is ignored; zero is accepted. Any earlier animation is ended first, and
     * the value falls from 1 to 0 over the given seconds.
     */
    fun startProgressAnimation(durationSec: Long) {
        if (durationSec < 0) {
            return
        }
        animator?.end()
        animator = ValueAnimator.ofFloat(1.0f, 0f).apply {
            duration = durationSec * 1000
            interpolator = LinearInterpolator()
            addUpdateListener {
                invalidateSelf()
            }
        }
        start()
    }

    override fun start() {
        animator?.start()
    }

    /**
     * Clearing the animator makes isRunning false, so draw shows only the track.
     */
    override fun stop() {
        animator?.end()
        animator = null
    }

    override fun draw(canvas: Canvas) {
        paint.color = Color.parseColor("#335082FF")
        // Applies the color's own alpha first: a color alpha of 0x33 (51) at drawable alpha 128
        // gives 51 * 128 / 255 = 25.
        paint.alpha = paint.alpha * drawableAlpha / 255
        paint.strokeWidth = strokeWidth
        canvas.drawCircle(
            squareBounds.centerX().toFloat(),
            squareBounds.centerY().toFloat(),
            squareBounds.width().div(2).toFloat() - strokeWidth / 2,
            paint
        )
        // When the animation is finished or stopped, no arc is drawn.
        if (!isRunning()) {
            return
        }
        paint.color = currentColor
        paint.alpha = paint.alpha * drawableAlpha / 255
        paint.strokeWidth = progressStrokeWidth
        // Halfway through, the value is 0.5, so the sweep is -180 and a half ring is drawn from
        // the top.
        val percentage = animator?.animatedValue as Float
        canvas.drawArc(
            RectF(
                squareBounds.left + strokeWidth / 2,
                squareBounds.top + strokeWidth / 2,
                squareBounds.right - strokeWidth / 2,
                squareBounds.bottom - strokeWidth / 2
            ),
            270f,
            -360 * percentage,
            false,
            paint
        )
    }

    /**
     * For bounds (0, 0, 100, 60), side is 60 and the centre is (50, 30), which gives (20, 0, 80,
     * 60).
     */
    private fun Rect.toSquare(): Rect {
        val side = min(this.width(), this.height())
        val x = this.centerX() - side / 2
        val y = this.centerY() - side / 2
        return Rect(x, y, this.centerX() + side / 2, this.centerY() + side / 2)
    }

    fun dpToPx(dp: Float) = this.dpOffset + dp * context.resources.displayMetrics.density

    /**
     * The setter redraws at once, so a color change shows up even mid-animation.
     */
    var currentColor: Int = defaultColor
        set(value) {
            field = value
            invalidateSelf()
        }
}
