/*
 * Draws three dots, at the left, the centre and the right, and animates them in a loop in which
 * one dot grows and brightens while another shrinks and fades. Each Dot holds a radius and an
 * alpha fraction. The step animators write these values and draw reads them, scaling the fraction
 * by the alpha given through setAlpha. start replaces any loop that is already running. stop ends
 * the loop, returns every dot to its resting size and alpha, and redraws.
 */
package com.didiglobal.biz.broadorder.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import com.didiglobal.driver.core.support.util.ColorUtil
import com.garvidor.didi.util.ScreenUtils

class BounceDotsDrawable(
    private val baseColor: Int
) : Drawable(), Animatable {

    companion object {
        /**
         * This is the resting radius. DOT_SPACING is both the fully grown radius and the inset of
         * the outer dots from the left and right edges of the bounds.
         */
        private val DOT_RADIUS = ScreenUtils.dpToPx(3f).toFloat()
        private val DOT_SPACING = ScreenUtils.dpToPx(4f).toFloat()
    }


    private var animator: Animator? = null
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var color = baseColor
    private var drawAlpha = 255

    private val dots = listOf(
        Dot(DOT_RADIUS, 0.3f),
        Dot(DOT_RADIUS, 0.3f),
        Dot(DOT_RADIUS, 0.3f)
    )

    override fun draw(canvas: Canvas) {
        dots[0].also {
            // Alpha example: a fraction of 0.3 with drawAlpha 255 gives 0.3, and with drawAlpha
            // 128 it gives about 0.15.
            paint.color = ColorUtil.INSTANCE.withAlpha(color, (it.fraction * drawAlpha / 255f).toDouble())
            canvas.drawCircle(bounds.left + DOT_SPACING, bounds.exactCenterY(), it.radius, paint)
        }
        dots[1].also {
            paint.color = ColorUtil.INSTANCE.withAlpha(color, (it.fraction * drawAlpha / 255f).toDouble())
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), it.radius, paint)
        }
        dots[2].also {
            paint.color = ColorUtil.INSTANCE.withAlpha(color, (it.fraction * drawAlpha / 255f).toDouble())
            canvas.drawCircle(bounds.right - DOT_SPACING, bounds.exactCenterY(), it.radius, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        // The value is only stored; it takes effect on the next draw, which this method does not
        // request.
        drawAlpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("OverridingDeprecatedMember", "DEPRECATION")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun isRunning(): Boolean {
        return this.animator?.isRunning ?: false
    }

    override fun start() {
        // Listeners are removed before end() so that ending the old step does not fire
        // onAnimationEnd and restart the old loop.
        this.animator?.removeAllListeners()
        this.animator?.end()
        val animator = createAnimator()
        this.animator = animator
        animator.start()
    }

    override fun stop() {
        this.animator?.removeAllListeners()
        this.animator?.end()
        resetDots()
        invalidateSelf()
    }

    private fun createAnimator(): Animator {
        // Order: dot 0 grows while dot 2 shrinks, then dot 1 grows while dot 0 shrinks, then dot 2
        // grows while dot 1 shrinks, so the highlight moves left to right and wraps around.
        val zoom01 = createStepAnimator(dots[0], dots[2])
        val zoom12 = createStepAnimator(dots[1], dots[0])
        val zoom20 = createStepAnimator(dots[2], dots[1])

        // Each step starts the next one when it ends, so the three steps loop.
        zoom01.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The field follows the step that is currently running, so isRunning and stop act
                // on the live step rather than on the first one.
                this@BounceDotsDrawable.animator = zoom12
                zoom12.start()
            }
        })

        zoom12.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                this@BounceDotsDrawable.animator = zoom20
                zoom20.start()
            }
        })

        zoom20.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                this@BounceDotsDrawable.animator = zoom01
                zoom01.start()
            }
        })

        return zoom01
    }

    private fun createStepAnimator(zoomIn: Dot, zoomOut: Dot): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 250
        animator.addUpdateListener {
            val fraction = it.animatedValue as Float
            // At animated value 0.5, the growing dot's radius is halfway between the 3 dp and 4 dp
            // sizes and its alpha fraction is 0.65; the shrinking dot mirrors it with the same
            // values.
            zoomIn.radius = DOT_RADIUS + (DOT_SPACING - DOT_RADIUS) * fraction
            zoomIn.fraction = 0.3f + 0.7f * fraction

            zoomOut.radius = DOT_RADIUS + (DOT_SPACING - DOT_RADIUS) * (1 - fraction)
            zoomOut.fraction = 0.3f + 0.7f * (1 - fraction)
            invalidateSelf()
        }
        return animator
    }

    private fun resetDots() {
        // These are the same starting values the dots are built with, so a later start begins from
        // an even state.
        dots.forEach {
            it.fraction = 0.3f
            it.radius = DOT_RADIUS
        }
    }

    inner class Dot(var radius: Float, var fraction: Float)
}
