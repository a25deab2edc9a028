/*
 * Draws a centred row of five dots, 3, 5, 7, 5 and 3 dp wide, whose brightness ripples outward
 * from the middle in a loop, with an optional description line underneath. Each dot has its own
 * repeating ValueAnimator that feeds setAlphaFraction. startAnimations plays all of them together
 * in a fresh AnimatorSet, and stopAnimations ends that set. setDescription shows or hides the text
 * line independently of the animation.
 */
package com.didiglobal.driver.component.controlpanelnew

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.didiglobal.driver.au.R
import com.didiglobal.ui.text.GlobalTextView
import com.garvidor.didi.util.ScreenUtils

class FiveDotView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    private val rootPanelView: LinearLayout = LinearLayout(context)
    private val tvDescription: TextView = GlobalTextView(context)

    //左最外层
    private val leftOuterDot: DotItemView = createDotView(context, 3)
    //左中
    private val leftDot: DotItemView = createDotView(context, 5)
    //正中
    private val centreDot: DotItemView = createDotView(context, 7)
    //右中
    private val rightDot: DotItemView = createDotView(context, 5)
    //右最外层
    private val rightOuterDot: DotItemView = createDotView(context, 3)

    /**
     * Mirrored pairs share an animator shape, so the left and right dots light in step.
     */
    private var leftOuterDotAnim: ValueAnimator = createDelayedAnimator(leftOuterDot)
    private var leftDotAnim: ValueAnimator = createFadeAnimator(leftDot)
    private var centreDotAnim: ValueAnimator = createAlphaAnimator(centreDot)
    private var rightDotAnim: ValueAnimator = createFadeAnimator(rightDot)
    private var rightOuterDotAnim: ValueAnimator = createDelayedAnimator(rightOuterDot)


    private var animatorSet: AnimatorSet = AnimatorSet()

    init {
        initView(context)
    }

    /**
     * The view stacks vertically: the dot row takes the full width with centred gravity, and the
     * text sits 6 dp below it.
     */
    private fun initView(context: Context) {
        orientation = VERTICAL

        rootPanelView.orientation = HORIZONTAL
        rootPanelView.gravity = Gravity.CENTER
        rootPanelView.addView(leftOuterDot)
        rootPanelView.addView(leftDot)
        rootPanelView.addView(centreDot)
        rootPanelView.addView(rightDot)
        rootPanelView.addView(rightOuterDot)

        tvDescription.visibility = View.GONE
        tvDescription.gravity = Gravity.CENTER
        tvDescription.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tvDescription.includeFontPadding = false
        tvDescription.setTextSize(14f)
        tvDescription.setTextColor(context.resources.getColor(R.color.global_homepage_control_panel_green))


        val rootParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        addView(rootPanelView, rootParam)


        val desParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        desParam.gravity = Gravity.CENTER_HORIZONTAL
        desParam.topMargin = ScreenUtils.dpToPx(6f)

        addView(tvDescription, desParam)
    }


    /**
     * Each dot is a square of dotSize dp with a 7.5 dp margin on both sides, so neighbouring dots
     * are 15 dp apart.
     */
    private fun createDotView(context: Context, dotSize: Int): DotItemView {
        val dotitem = DotItemView(context)
        val size = ScreenUtils.dpToPx(dotSize.toFloat())
        val param = LinearLayout.LayoutParams(size, size)
        param.leftMargin = ScreenUtils.dpToPx(7.5f)
        param.rightMargin = ScreenUtils.dpToPx(7.5f)
        dotitem.layoutParams = param
        return dotitem
    }


    fun startAnimations() {
        // A new set is built on each call while the same five animators are reused, so a repeated
        // start plays them from the beginning in the new set.
        animatorSet = AnimatorSet()


        animatorSet.playTogether(leftDotAnim, leftOuterDotAnim,
                centreDotAnim,
                rightDotAnim, rightOuterDotAnim
        )


        animatorSet.start()
    }

    fun setDescription(text: CharSequence?) {
        // Null and empty text both set GONE, so the line takes no space instead of leaving a gap.
        if (text.isNullOrEmpty()) {
            tvDescription.visibility = View.GONE
        } else {
            tvDescription.visibility = View.VISIBLE
            tvDescription.text = text
        }
    }


    /**
     * All three shapes run 1600 ms per cycle, restart forever after a 120 ms delay, and place
     * their five keyframes at quarter steps of progress. The centre rises in the first quarter and
     * holds until the last. The inner dots start rising at the quarter mark and the outer dots at
     * the halfway mark. All of them fade together in the last quarter, which gives the outward
     * ripple.
     */
    private fun createAlphaAnimator(target: DotItemView): ValueAnimator {
        val fadeAnim = ValueAnimator.ofFloat(0f, 1f, 1f, 1f, 0f)
        fadeAnim.addUpdateListener {
            target.setAlphaFraction(it.animatedValue as Float)
        }
        fadeAnim.duration = 1600L
        fadeAnim.repeatCount = ValueAnimator.INFINITE
        fadeAnim.repeatMode = ValueAnimator.RESTART
        fadeAnim.startDelay = 120L
        return fadeAnim
    }

    private fun createFadeAnimator(target: DotItemView): ValueAnimator {
        val fadeAnim = ValueAnimator.ofFloat(0f, 0f, 1f, 1f, 0f)
        fadeAnim.addUpdateListener {
            target.setAlphaFraction(it.animatedValue as Float)
        }
        fadeAnim.duration = 1600L
        fadeAnim.repeatCount = ValueAnimator.INFINITE
        fadeAnim.repeatMode = ValueAnimator.RESTART
        fadeAnim.startDelay = 120L
        return fadeAnim
    }

    private fun createDelayedAnimator(target: DotItemView): ValueAnimator {
        val set = ValueAnimator.ofFloat(0f, 0f, 0f, 1f, 0f)
        set.addUpdateListener {
            target.setAlphaFraction(it.animatedValue as Float)
        }
        set.duration = 1600L
        set.repeatCount = ValueAnimator.INFINITE
        set.repeatMode = ValueAnimator.RESTART
        set.startDelay = 120L
        return set
    }

    fun stopAnimations() {
        // Ending only a running set makes a stop before any start, or a second stop, do nothing.
        if (animatorSet.isRunning) {
            animatorSet.end()
        }
    }


}
