/*
 * Draws two concentric stroked rings centred in the bounds that keep expanding and fading out,
 * giving a repeating pulse. start builds one AnimatorSet per ring. Each set drives a radius field
 * and an alpha field that draw reads. A restart listener replays the set after it ends, so the
 * loop continues until stop removes the listeners. The inner ring runs behind the outer one by its
 * start delay.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.DecelerateInterpolator
import com.garvidor.didi.util.ScreenUtils

class PulseDrawable : Drawable(), Animatable {
    /**
     * One paint serves both rings, and draw sets its alpha for each ring just before drawing that
     * circle.
     */
    private val paint: Paint

    private var outerAnimator: Animator? = null
    private var innerAnimator: Animator? = null

    private var outerRadius: Float = 0.toFloat()
    private var innerRadius: Float = 0.toFloat()

    private var outerAlpha: Int = 0
    private var innerAlpha: Int = 0

    init {
        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color = 0xFFFF7226.toInt()
            strokeWidth = ScreenUtils.dpToPx(4f).toFloat()
        }
    }

    override fun draw(canvas: Canvas) {
        //绘制外围圈
        val ocx = bounds.exactCenterX()
        val ocy = bounds.exactCenterY()
        paint.alpha = outerAlpha
        canvas.drawCircle(ocx, ocy, outerRadius, paint)

        //绘制内层圈
        val icx = bounds.exactCenterX()
        val icy = bounds.exactCenterY()
        paint.alpha = innerAlpha
        canvas.drawCircle(icx, icy, innerRadius, paint)
    }

    override fun setAlpha(i: Int) {
        paint.alpha = i
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun isRunning(): Boolean {
        // This is true from start until stop, since stop is the only place that clears both
        // animators.
        return outerAnimator != null && innerAnimator != null
    }

    override fun start() {
        // Drop the restart listener first, otherwise end() would restart the old animators
        outerAnimator?.apply {
            removeAllListeners()
            end()
        }
        innerAnimator?.apply {
            removeAllListeners()
            end()
        }
        outerAnimator = createAnimator(true)
        innerAnimator = createAnimator(false).apply {
            // The inner ring lags by 250 ms only on its first run. After each end, the restart
            // listener sets the delay to 500 ms for both sets.
            startDelay = 250
        }
        outerAnimator?.start()
        innerAnimator?.start()
    }

    override fun stop() {
        outerAnimator?.apply {
            removeAllListeners()
            end()
        }
        innerAnimator?.apply {
            removeAllListeners()
            end()
        }
        // Clearing the references makes isRunning report false and lets the next start build fresh
        // sets.
        outerAnimator = null

        innerAnimator = null
    }

    private fun createAnimator(isOuter: Boolean): Animator {
        // Alpha rises from 20 to 60 and falls back to 0 in the same second that the radius grows
        // from 0 to 30 dp, so a ring has faded out by the time it reaches full size.
        val alphaAnimator = ValueAnimator.ofInt(20, 60, 0).apply {
            duration = 1000
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                if (isOuter) {
                    outerAlpha = it.animatedValue as Int
                } else {
                    innerAlpha = it.animatedValue as Int
                }
            }
        }
        val radiusAnimator = ValueAnimator.ofFloat(0f, ScreenUtils.dpToPx(30f).toFloat()).apply {
            duration = 1000
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                if (isOuter) {
                    outerRadius = it.animatedValue as Float
                } else {
                    innerRadius = it.animatedValue as Float
                }
                // Only the radius listener invalidates. Both animators share a duration and play
                // together, so this redraw also picks up the latest alpha.
                invalidateSelf()
            }
        }
        return AnimatorSet().apply {
            playTogether(alphaAnimator, radiusAnimator)
            addListener(RestartAnimatorListener())
        }
    }

    private class RestartAnimatorListener : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            // Each natural end replays the same set after 500 ms, which is what keeps the pulse
            // going.
            animation.startDelay = 500
            animation.start()
        }
    }
}
