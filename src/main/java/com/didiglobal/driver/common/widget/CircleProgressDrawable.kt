/*
 * Draws a circular countdown: a translucent track ring is always drawn, and a white arc on top
 * shrinks from a full circle to nothing while a ValueAnimator runs from 1 to 0. startAnimation
 * builds the animator and starts it, each animation frame invalidates the drawable, and draw reads
 * the animator's current value. The drawing area is the largest square centred in the bounds given
 * by the host view. stop discards the animator, so later draws show only the track.
 */
package com.didiglobal.driver.common.widget

import android.animation.ValueAnimator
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

import com.garvidor.didi.util.ScreenUtils

import kotlin.math.min

class CircleProgressDrawable : Drawable(), Animatable {
    private val paint: Paint
    private var animator: ValueAnimator? = null
    /**
     * Alpha set by the host, from 0 to 255; draw scales each colour's own alpha by it instead of
     * overwriting it.
     */
    private var drawableAlpha = 255

    init {
        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
    }

    var arcColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidateSelf()
        }

    val trackColor: Int = 0x66ffffff
    private val bounds: Rect = Rect()

    val trackWidth: Float = ScreenUtils.dpToPx(5f).toFloat()
    val arcWidth: Float = ScreenUtils.dpToPx(3f).toFloat()

    override fun draw(canvas: Canvas) {
        paint.color = trackColor
        // Setting color resets the paint alpha to the colour's alpha, which is then scaled, e.g. a
        // colour alpha of 255 with drawableAlpha 128 gives 255 * 128 / 255 = 128.
        paint.alpha = paint.alpha * drawableAlpha / 255
        paint.strokeWidth = trackWidth
        // The radius is reduced by half the stroke width so the stroke, which is centred on the
        // path, stays inside the square bounds.
        canvas.drawCircle(bounds.centerX().toFloat(), bounds.centerY().toFloat(), (bounds.width() / 2).toFloat() - trackWidth / 2f, paint)
        if (!isRunning) return
        paint.color = arcColor
        paint.alpha = paint.alpha * drawableAlpha / 255
        paint.strokeWidth = arcWidth
        // The non-null assertion holds because isRunning returned true only when animator exists.
        val value = animator!!.animatedValue as Float
        val arcRect = RectF(
                bounds.left + trackWidth / 2f,
                bounds.top + trackWidth / 2f,
                bounds.right - trackWidth / 2f,
                bounds.bottom - trackWidth / 2f)

        // Starts at the top (270 degrees) with a negative sweep, so the arc runs counter-clockwise
        // and shrinks as value falls, e.g. value 0.25 gives a sweep of -90 degrees.
        canvas.drawArc(arcRect, 270f, -360 * value, false, paint)
    }

    override fun setAlpha(alpha: Int) {
        drawableAlpha = alpha
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Keeps a private square copy, e.g. a 100x60 rect at the origin becomes (20, 0, 80, 60).
        this.bounds.set(squareBounds(bounds))
    }

    override fun isRunning(): Boolean {
        return animator?.isRunning == true
    }

    /**
     * countdown is in seconds and is converted to the animator's milliseconds; any previous
     * animation is ended first so only one animator drives the drawable.
     */
    fun startAnimation(countdown: Long) {
        animator?.end()
        animator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = countdown * 1000
            interpolator = LinearInterpolator()
            addUpdateListener {
                invalidateSelf()
            }
        }
        start()
    }

    fun pause(): Unit {
        animator?.pause()
    }

    fun resume(): Unit {
        animator?.resume()
    }

    override fun start() {
        animator?.start()
    }

    /**
     * Clearing animator makes isRunning false, so draw stops painting the arc; start does nothing
     * until startAnimation is called again.
     */
    override fun stop() {
        animator?.end()
        animator = null
    }

    private fun squareBounds(rect: Rect): Rect {
        // Integer halving drops an odd pixel, so a 61-pixel side yields a 60-pixel square.
        val length = min(rect.width(), rect.height())
        val centerX = rect.centerX()
        val centerY = rect.centerY()
        val half = length / 2
        return Rect(centerX - half,
                centerY - half,
                centerX + half,
                centerY + half)
    }

}
