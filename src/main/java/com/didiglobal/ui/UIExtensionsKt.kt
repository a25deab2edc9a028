/*
 * Extension helpers for Android views: dp to rounded pixels, image tinting, rounded-outline
 * clipping, LinearLayout dividers, screen width, and Int or Float ValueAnimators whose update,
 * start and end events go to lambdas. dpToPx does the rounding for every size the other helpers
 * take in dp.
 */
package com.didiglobal.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

fun ImageView.applyTint(color: Int) {
    // An opaque color is applied as is. Otherwise the filter gets only the RGB part and the
    // color's alpha goes to the whole view, so alpha 128 gives a view alpha of about 0.5.
    if (Color.alpha(color) == 255) {
        //不需要alpha
        setColorFilter(color)
    } else {
        setColorFilter(
            Color.rgb(
                Color.red(color),
                Color.green(color),
                Color.blue(color)
            )
        )
        alpha = Color.alpha(color).toFloat() / 255f
    }
}

/**
 * 用于在代码中把dp转成px, 四舍五入取整
 */
fun View.dpToPx(dp: Float): Int {
    // Adding 0.5 before truncating rounds non-negative values: 10dp at density 2.75 is 27.5, which
    // becomes 28.
    return (dp * context.resources.displayMetrics.density + 0.5F).toInt()
}

/**
 * 增加一个view的圆角
 */
/** dp as whole pixels of this view's screen. */
fun View.dpToPxInt(dp: Int): Int = dpToPx(dp.toFloat())

fun View.setRoundCorners(radius: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View?, outline: Outline) {
            // Uses this view's measured size at the time the outline is requested. clipToOutline
            // then clips drawing to that rounded shape, with the radius given in dp.
            outline.setRoundRect(0, 0, measuredWidth, measuredHeight, dpToPx(radius).toFloat())
        }
    }
    clipToOutline = true
}

/**
 * 给LinearLayout添加分割线
 */
fun LinearLayout.addDivider(thickness: Float, color: Int = 0) {
    val divider = View(context).apply {
        // The divider is thickness dp along the layout's orientation and fills the other axis. The
        // default color 0 is transparent, so the divider then works as a spacer.
        layoutParams = if (orientation == LinearLayout.VERTICAL) {
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(thickness)
            )
        } else {
            ViewGroup.LayoutParams(
                dpToPx(thickness), ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        setBackgroundColor(color)
    }
    addView(divider)
}

/**
 * 当前屏幕的宽度
 */
fun Context.screenWidth() = resources.displayMetrics.widthPixels

/**
 * 创建一个属性动画
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> createAnimator(
    from: T,
    to: T,
    duration: Long,
    onUpdate: (T) -> Unit,
    onStart: ((animation: Animator) -> Unit)? = null,
    onEnd: ((animation: Animator) -> Unit)? = null,
    interpolator: TimeInterpolator = AccelerateInterpolator()
): ValueAnimator {
    // Only Int and Float starting values are accepted; any other type, such as Double, throws
    // here.
    val animator = when (from::class) {
        Int::class -> ValueAnimator.ofInt(from as Int, to as Int)
        Float::class -> ValueAnimator.ofFloat(from as Float, to as Float)
        else -> throw Exception("Not support type ${from::class.java.canonicalName}")
    }.apply {
        this.duration = duration
        this.interpolator = interpolator
        addUpdateListener { onUpdate(it.animatedValue as T) }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                onStart?.invoke(animation)
            }

            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke(animation)
            }

            // Cancelling also calls onEnd, so the end state is applied whether the run finishes or
            // is cut short.
            override fun onAnimationCancel(animation: Animator) {
                onEnd?.invoke(animation)
            }
        })
    }

    return animator
}
