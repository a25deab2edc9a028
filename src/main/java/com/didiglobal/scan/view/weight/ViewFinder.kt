/*
 * Shows a scanning effect by sliding a 100-pixel-tall image down the view and back to the top. A
 * linear 0-to-1 ValueAnimator runs for 2000 ms, and its end listener restarts it, so the sweep
 * repeats until paused. Each frame's float is passed through the companion handler to
 * applyProgress, which turns it into the image's top margin. That margin is based on the height
 * recorded in onMeasure, so frames before the first measure pass move nothing. Nothing animates
 * until start() is called.
 */
package com.didiglobal.scan.view.weight

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.didiglobal.driver.au.R
import com.didiglobal.scan.delegate.ScanStyleProvider
import com.didichuxing.foundation.services.ServiceFactory

class ViewFinder : FrameLayout {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes) {
        init(context)
    }

    constructor(context: Context, attributes: AttributeSet, defStyleAttr: Int) :
            super(context, attributes, defStyleAttr) {
        init(context)
    }

    private companion object {
        private fun handleAnimationUpdate(viewFinder: ViewFinder, animation: ValueAnimator) {
            // Only Float values reach applyProgress; any other animated value type is ignored.
            when (val value = animation.animatedValue) {
                is Float -> viewFinder.applyProgress(value)
            }
        }
    }

    private val animator = ValueAnimator
        .ofFloat(0.0F, 1.0F)
      .also {
          // Inside also the receiver is still the ViewFinder, so it is captured here for the
          // static companion handler.
          val thiz = this
          it.addUpdateListener { handleAnimationUpdate(thiz, it) }
          it.addListener(object : Animator.AnimatorListener {
              override fun onAnimationRepeat(animation: Animator) = Unit

              // Restart on end so the scan line keeps sweeping
              override fun onAnimationEnd(animation: Animator) = animation.start()

              override fun onAnimationCancel(animation: Animator) = Unit

              override fun onAnimationStart(animation: Animator) = Unit
          })
          it.duration = 2000
          it.interpolator = LinearInterpolator()
      }

    private var imageView: ImageView? = null

    /**
     * Both sizes come from the measure specs, so they hold the parent's offered size whatever the
     * spec mode.
     */
    private var viewWidth: Int = 0

    private var viewHeight: Int = 0

    private var imageTopMargin = 0

    // Drawable from a registered provider, or the default scan background
    private fun getDrawable(): Int {
        return ServiceFactory.get(ScanStyleProvider::class.java).getInstance()?.getDrawableRes()
                ?: R.drawable.brazil_scan_bg
    }

    private fun init(context: Context) {
        this.imageView = ImageView(context)

        this.imageView?.setImageResource(getDrawable())
        // FrameLayout converts these plain params into FrameLayout.LayoutParams, so the type check
        // in applyProgress matches.
        addView(this.imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100))
    }

    private fun applyProgress(progress: Float) {
        if (0 != viewHeight) {
            // Move the scan line between the top and the bottom edge minus its height
            imageTopMargin = ((viewHeight - 100) * progress).toInt()

            imageView
                    ?.layoutParams
                    ?.also { if (it is FrameLayout.LayoutParams) it.topMargin = imageTopMargin }
                    .let {
                        // Reassigning the params requests a new layout, so the margin change shows
                        // on screen.
                        imageView?.layoutParams = it
                    }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    fun pause() {
        animator.pause()
    }

    fun start() {
        animator.start()
    }
}
