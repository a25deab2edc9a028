/*
 * Draws a circular countdown: a faint full ring as the track and, while an animation runs, an arc
 * over it that starts as a full circle at the top and shrinks to nothing. onBoundsChange stores a
 * centered square copy of the bounds, and draw uses that square for both shapes. startAnimation
 * builds a linear ValueAnimator from 1 to 0 that calls invalidateSelf on each update, so every
 * frame redraws the arc with a sweep matching the remaining value. Cancelling through stop or a
 * new startAnimation drops the end callback, so it fires only when an animation finishes on its
 * own.
 */
package com.didiglobal.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Canvas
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
 * 圆形 ProgressBar 的 Drawable
 *
 * @param trackWidth 轨道的宽度
 * @param arcWidth 圆弧的宽度
 */
class CircleProgressDrawable(
        private val trackWidth: Float,
        private val arcWidth: Float
) : Drawable(), Animatable {
    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
    var arcColor: Int = 0xff999999.toInt()
        private set
    var trackColor: Int = 0x1e000000
        private set

    /**
     * Centered square form of the drawable's bounds, set in onBoundsChange; it stays empty until
     * the first bounds change, so draw then works with a zero width.
     */
    private val bounds = Rect()

    private var animator: ValueAnimator? = null
    private var drawableAlpha = 255

    override fun draw(canvas: Canvas) {
        canvas.run {
            paint.color = trackColor
            // Setting color resets alpha to the color's own, so it is scaled again by
            // drawableAlpha: trackColor has alpha 30, and after setAlpha(128) the ring draws at
            // 30*128/255 = 15.
            paint.alpha = paint.alpha * drawableAlpha / 255
            paint.strokeWidth = trackWidth
            // The radius is half the square minus half the stroke, so the ring stays inside the
            // bounds: width 100 and trackWidth 8 give radius 46, with the stroke spanning 42 to
            // 50.
            drawCircle(bounds.centerX().toFloat(), bounds.centerY().toFloat(), (bounds.width() / 2).toFloat() - trackWidth / 2, paint)

            if (!isRunning) return

            paint.color = arcColor
            paint.alpha = paint.alpha * drawableAlpha / 255
            paint.strokeWidth = arcWidth
            // The sweep is negative, so the arc runs counterclockwise from the top; an
            // animatedValue of 0.25 gives -90 degrees. The oval is inset by trackWidth rather than
            // arcWidth, which centers the arc on the track's line.
            drawArc(RectF(bounds.left + trackWidth / 2, bounds.top + trackWidth / 2, bounds.right - trackWidth / 2, bounds.bottom - trackWidth / 2), 270f, -360 * (animator!!.animatedValue as Float), false, paint)
        }
    }

    override fun isRunning(): Boolean {
        return animator?.isRunning ?: false
    }


    /**
     * 开始执行动画
     */
    fun startAnimation(durationMs: Long, onEnd: (() -> Unit)?) {
        // Cancelling the old animator marks its listener inactive, so that animation's onEnd is
        // dropped instead of called.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = durationMs
            interpolator = LinearInterpolator()
            addUpdateListener {
                invalidateSelf()
            }
            addListener(EndCallbackListener(onEnd))
        }
        start()
    }

    override fun start() {
        animator?.start()
    }

    override fun stop() {
        animator?.cancel()
        animator = null
    }

    override fun setAlpha(alpha: Int) {
        drawableAlpha = alpha
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }


    override fun onBoundsChange(bounds: Rect?) {
        super.onBoundsChange(bounds)
        bounds?.run {
            this@CircleProgressDrawable.bounds.set(toSquare(this))
        }
    }

    private fun toSquare(bounds: Rect): Rect {
        val length = min(bounds.width(), bounds.height())
        val centerX = bounds.centerX()
        val centerY = bounds.centerY()
        val halfLength = length / 2
        return Rect(centerX - halfLength, centerY - halfLength, centerX + halfLength, centerY + halfLength)
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * 该Listener可以避免onAnimationEnd()和onAnimationCancel()中的逻辑都被执行，
     * 那种情况出现在自身执行了onAnimationCancel()方法，紧接着触发了onAnimationEnd()方法
     */
    private class EndCallbackListener(private val onEnd: (() -> Unit)?) : AnimatorListenerAdapter() {

        private var active = true

        override fun onAnimationEnd(animation: Animator?) {
            if (active) {
                onEnd?.invoke()
            }
        }

        override fun onAnimationCancel(animation: Animator?) {
            active = false
        }
    }
}
