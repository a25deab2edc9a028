/*
 * A vertical widget showing an optional single-line caption above a row of three dots whose alpha
 * loops in a fixed pattern. The dots and their animators are built once, before init lays them
 * out; startAnimation bundles the same three animators into a fresh AnimatorSet on each call, and
 * stopAnimation ends the latest set. setDescription shows or hides the caption and reapplies its
 * text sizing.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.home.style.AutoSizeHelper
import com.didiglobal.driver.home.style.ViewStyles
import com.didiglobal.ui.text.GlobalTextView
import com.garvidor.didi.util.ScreenUtils

class FiveDotView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val dotContainer = LinearLayout(context)

    private val descriptionView: TextView = GlobalTextView(context)

    /**
     * 左边第一个点
     */
    private val leftDot = createDot(context, 12)

    /**
     * 中间点
     */
    private val centerDot = createDot(context, 21)

    /**
     * 右边第一个点
     */
    private val rightDot = createDot(context, 12)

    private val leftDotAnimator = createWaveAnimator(leftDot)
    private val centerDotAnimator = createPulseAnimator(centerDot)
    private val rightDotAnimator = createWaveAnimator(rightDot)
    private var animatorSet = AnimatorSet()


    /**
     * Placed after every property, since Kotlin initializes top to bottom, so initViews finds the
     * dots and animators already built.
     */
    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        orientation = VERTICAL
        dotContainer.orientation = HORIZONTAL
        dotContainer.gravity = Gravity.CENTER

        dotContainer.addView(leftDot)
        dotContainer.addView(centerDot)
        dotContainer.addView(rightDot)


        descriptionView.visibility = GONE
        descriptionView.gravity = Gravity.CENTER
        descriptionView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        descriptionView.includeFontPadding = false
        ViewStyles.setTextStyle(
            descriptionView,
            R.color.color_gray_e,
            R.color.color_gray_e_night
        )
        descriptionView.setMaxLines(1)
        styleDescription(descriptionView)
        // The caption has a fixed width from home_control_panel_start_btn_width, is 32dp tall and
        // is centered above the dot row.
        val descriptionParams = LayoutParams(
            resources.getDimensionPixelSize(R.dimen.home_control_panel_start_btn_width),
            ScreenUtils.dpToPx(32f)
        )
        descriptionParams.gravity = Gravity.CENTER_HORIZONTAL
        addView(descriptionView, descriptionParams)

        // The dot row spans the full width and sits 6dp below the caption.
        val bottomParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        bottomParams.topMargin = ScreenUtils.dpToPx(6f)
        addView(dotContainer, bottomParams)
    }

    /**
     * Sets a 26sp base size, then calls AutoSizeHelper with bounds 16 and 26.
     */
    private fun styleDescription(target: TextView) {
        target.textSize = 26f
        AutoSizeHelper.applyAutoSize(target, 16, 26)
    }

    /**
     * Creates a new set on every call; stopAnimation acts only on the most recent one.
     */
    fun startAnimation() {
        animatorSet = AnimatorSet()
        animatorSet.playTogether(leftDotAnimator, centerDotAnimator, rightDotAnimator)
        animatorSet.start()
    }

    private fun createDot(context: Context, sizeDp: Int): DotItemView {
        val dotView = DotItemView(context)
        // A square of sizeDp with 7.5dp on each side, so neighbouring dots sit 15dp apart.
        val params = LayoutParams(ScreenUtils.dpToPx(sizeDp.toFloat()), ScreenUtils.dpToPx(sizeDp.toFloat()))
        params.leftMargin = ScreenUtils.dpToPx(7.5f)
        params.rightMargin = ScreenUtils.dpToPx(7.5f)
        dotView.layoutParams = params
        return dotView
    }

    /**
     * end() rather than cancel() makes each animator jump to its last keyframe, 0, before
     * stopping.
     */
    fun stopAnimation() {
        if (animatorSet.isRunning) {
            animatorSet.end()
        }
    }

    /**
     * Null and empty text both hide the caption and leave the old text in place.
     */
    fun setDescription(text: CharSequence?) {
        if (text == null || TextUtils.isEmpty(text)) {
            descriptionView.visibility = GONE
            return
        }
        descriptionView.visibility = VISIBLE
        descriptionView.text = text
        styleDescription(descriptionView)
    }


    /**
     * 中间点的脉冲动画
     */
    private fun createPulseAnimator(target: DotItemView): ValueAnimator {
        // Five evenly spaced keyframes over 1600 ms: alpha rises from 0 to 1 in the first quarter
        // of progress, holds through the middle half and falls to 0 in the last quarter, then
        // restarts endlessly after a first delay of 120 ms.
        val animator = ValueAnimator.ofFloat(0f, 1f, 1f, 1f, 0f)
        animator.addUpdateListener { animation ->
            applyPulseValue(target, animation)
        }
        animator.duration = 1600L
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.repeatMode = ObjectAnimator.RESTART
        animator.startDelay = 120
        return animator
    }

    private fun applyPulseValue(target: DotItemView, animation: ValueAnimator) {
        target.setDotAlpha(animation.animatedValue as Float)
    }


    /**
     * 左右点的动画
     */
    private fun createWaveAnimator(target: DotItemView): ValueAnimator {
        // Same timing as the pulse, but the keyframes 0,0,1,1,0 keep the side dots dark for the
        // first quarter, so they light up after the center dot and then all three fade together.
        val animator = ValueAnimator.ofFloat(0f, 0f, 1f, 1f, 0f)
        animator.addUpdateListener { animation ->
            applyWaveValue(target, animation)
        }
        animator.duration = 1600L
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.repeatMode = ObjectAnimator.RESTART
        animator.startDelay = 120
        return animator
    }

    private fun applyWaveValue(target: DotItemView, animation: ValueAnimator) {
        target.setDotAlpha(animation.animatedValue as Float)
    }

}
