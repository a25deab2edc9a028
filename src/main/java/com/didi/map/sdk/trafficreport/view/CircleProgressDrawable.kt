/*
 * Draws a full ring as a track and, while its animator runs, an arc over it that shrinks from a
 * full circle to nothing. startAnimation sets up a linear 1-to-0 ValueAnimator whose frames call
 * invalidateSelf, and draw turns the current value into the arc's sweep. onBoundsChange squares
 * the bounds, and draw uses that square.
 */
package com.didi.map.sdk.trafficreport.view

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
 * 圆环进度 Drawable
 */
class CircleProgressDrawable
/**
 * 构造函数
 * @param trackStrokeWidth   轨道的宽度
 * @param arcStrokeWidth 进度条的宽度
 */
(private val trackStrokeWidth: Float, private val arcStrokeWidth: Float) : Drawable(), Animatable {
    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
    }
    private val bounds: Rect = Rect()
    private var animator: ValueAnimator? = null
    private var drawableAlpha = 255
    var arcColor = 0xFF999999.toInt()
        set(value) {
            field = value
            invalidateSelf()
        }

    var trackColor = 0x1E000000
        set(value) {
            field = value
            invalidateSelf()
        }

    // Android calls onAnimationEnd after onAnimationCancel too, so the flag keeps onEnd for runs
    // that finish on their own.
    private class AnimationEndListener(private val onEnd: (() -> Unit)?) : AnimatorListenerAdapter() {
        private var notCancelled = true

        override fun onAnimationEnd(animation: Animator) {
            if (notCancelled) onEnd?.invoke()
        }

        override fun onAnimationCancel(animation: Animator?) {
            notCancelled = false
        }
    }

    override fun draw(canvas: Canvas) {
        paint.apply {
            color = trackColor
            // Scales the color's own alpha by the drawable alpha. With the default track color the
            // alpha byte is 30, and a drawable alpha of 128 gives 30*128/255 = 15.
            alpha = (trackColor ushr 24) * drawableAlpha / 255
            strokeWidth = trackStrokeWidth
        }
        // The radius is inset by half the stroke so the ring stays inside the square. For example,
        // a width of 100 and a stroke of 8 give a radius of 46.
        canvas.drawCircle(bounds.centerX().toFloat(),
            bounds.centerY().toFloat(), (bounds.width() / 2).toFloat() - trackStrokeWidth / 2, paint)
        // With no animator, or after it ends or is stopped, only the track is drawn.
        if (!isRunning) return
        paint.apply {
            color = arcColor
            alpha = (arcColor ushr 24) * drawableAlpha / 255
            strokeWidth = arcStrokeWidth
        }
        val oval = RectF(bounds.left + trackStrokeWidth / 2, bounds.top + trackStrokeWidth / 2,
            bounds.right - trackStrokeWidth / 2, bounds.bottom - trackStrokeWidth / 2)
        val sweepAngle = animator!!.animatedValue as Float
        // Starts at the top (270°), and a negative sweep runs counterclockwise. Halfway through,
        // the value 0.5 gives a sweep of -180.
        canvas.drawArc(oval, 270f, -360 * sweepAngle, false, paint)
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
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
        bounds?.let { this.bounds.set(it.toSquare()) }
    }

    override fun isRunning(): Boolean {
        return animator?.isRunning ?: false
    }

    /**
     * 开始动画
     * @param duration   动画时长，单位毫秒
     * @param onEnd  动画结束回调，动画被取消时不回调
     */
    fun startAnimation(duration: Long, onEnd: (() -> Unit)?) {
        // 方便重新开始新的动画
        animator?.cancel()
        // The previous animator was cancelled just above, so its listener drops its onEnd. The new
        // animator gets its own listener and runs linearly from 1 down to 0.
        animator = ValueAnimator.ofFloat(1f, 0f)
            .apply {
                setDuration(duration)
                setInterpolator(LinearInterpolator())
                addUpdateListener { invalidateSelf() }
                addListener(AnimationEndListener(onEnd))
            }
        start()
    }

    override fun start() {
        animator?.start()
    }

    override fun stop() {
        animator?.cancel()
        // Clearing the animator makes isRunning false, so the next draw shows only the track.
        animator = null
    }

    private fun Rect.toSquare(): Rect {
        val sl = min(width(), height())
        val cx = centerX()
        val cy = centerY()
        // Uses integer halving. A 200x100 rect centered at (100,50) becomes (50,0,150,100), and an
        // odd side such as 101 shrinks to 100.
        return Rect(cx - sl / 2, cy - sl / 2, cx + sl / 2, cy + sl / 2)
    }

}
