/*
 * Draws a pill-shaped button background itself and animates it between an idle pill, a show-in
 * effect and a transition that morphs it into a small shape moving to, or back from, the view
 * exposed by viewRoot. Animator update listeners write the shared fields progress, scale, alpha
 * and the offsets, then invalidate, and onDraw reads them through drawActive whenever mode is not
 * NONE. mode marks which animation is running, while state records the last settled result passed
 * to VisibilityListener. Each animation first cancels the previous one through cancelAnimator and
 * settles through forceState on end or cancel. Background and text colors follow night mode and
 * the banned flag.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.nightmode.sdk.NightModeManager
import com.didichuxing.nightmode.sdk.NightModeObserver
import com.didichuxing.nightmode.sdk.NightModeState
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.garvidor.didi.util.ScreenUtils

class ControlPanelStartBtn @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr), NightModeObserver {

    /**
     * Shared by mode and state: NONE means idle for mode and hidden for state, while START,
     * TO_BACK and TO_START name the running animation in mode and the settled outcome in state.
     */
    companion object {
        const val TAG = "ControlPanelStartBtn"
        const val NONE = -1
        const val START = 1
        const val TO_BACK = 2
        const val TO_START = 3
    }

    /**
     * Rebuilt on night-mode or banned changes; drawActive also rewrites its bounds and corner
     * radius in place on each active frame.
     */
    private var background: RoundedBorderDrawable
    private var startTextView: TextView? = null
    /**
     * progress, scale, alpha and the offsets are written by animator listeners and read when
     * drawing; resetTransform puts them back to 1 and 0.
     */
    private var progress: Float = 1f
    private var scale: Float = 1f
    /**
     * A private field separate from the View's own alpha, which resetAlpha sets through setAlpha.
     */
    private var alpha: Float = 1f
    private var enableTouchEvent = false
    private var state = ControlPanelStartBtn.NONE
    /**
     * NONE except while an animation runs; isActive checks it to choose the drawing path and to
     * drop touches.
     */
    private var mode = ControlPanelStartBtn.NONE
    private var currentAnimator: Animator? = null
    private var offsetX = 0f
    private var offsetY = 0f
    /**
     * In pixels, unlike minRadius, which is converted from 24 dp; drawActive interpolates the
     * corner radius between the two.
     */
    private val maxRadius = 1000f
    private val minRadius = ScreenUtils.dpToPx(24f).toFloat()
    var viewRoot: TargetViewProvider? = null

    init {
        // FrameLayout skips onDraw by default, so this is needed for the custom background to be
        // drawn at all.
        setWillNotDraw(false)
        background = createBackground(isNightMode(context), enableTouchEvent)
        progress = 1f
        scale = 1f
        alpha = 1f
    }

    fun isBanned(): Boolean {
        return enableTouchEvent
    }

    public fun setBanned(enable: Boolean) {
        // Rebuilds the drawable and text color only on a real change, using the new value before
        // it is stored; postInvalidate also works off the UI thread.
        if(enableTouchEvent != enable) {
            background = createBackground(isNightMode(context), enable)
            startTextView?.setTextColor(textColor(isNightMode(context), enable))
            postInvalidate()
        }
        enableTouchEvent = enable
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        startTextView = findViewById(R.id.startTv)
        startTextView?.let {
            // The actions read enableTouchEvent when they run, so the banned text color overrides
            // the dark or light one.
            DarkModeManager.bindView(it, object : DarkModeManager.ViewAction() {
                override fun apply() {
                    startTextView?.setTextColor(textColor(true, enableTouchEvent))
                }

                override fun revert() {
                    startTextView?.setTextColor(textColor(false, enableTouchEvent))
                }

            })
        }
    }

    override fun performClick(): Boolean {
        // While an animation runs, clicks and touches return false without reaching the
        // superclass.
        if (!isActive()) {
            return super.performClick()
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!isActive()) {
            return super.onTouchEvent(event)
        }
        return false
    }


    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        DriverLogger.getInstance().d3(TAG, "startBtn visiblity = $visibility")
    }


    override fun onDraw(canvas: Canvas) {
        // The framework draws children such as the text after onDraw, so they stay on top of this
        // shape.
        if (!isActive()) {
            drawIdel(canvas)
        } else {
            drawActive(canvas)
        }
        super.onDraw(canvas)
    }

    fun show(listener: VisibilityListener? = null) {
        showFirstAnim(listener)
    }

    fun toStart(listener: VisibilityListener?) {
        DriverLogger.getInstance().d3(TAG, "toStart")
        animateTransition(true, listener)
    }

    fun toBack(listener: VisibilityListener?) {
        DriverLogger.getInstance().d3(TAG, "toBack")
        animateTransition(false, listener)
    }

    fun forceState(newState: Int) {
        DriverLogger.getInstance().d3(TAG, "forceState - oldState:$state newState:$newState")
        // Stops any running animation first; its cancel callback then re-enters here but finds
        // currentAnimator already cleared.
        cancelAnimator()
        // START and TO_BACK restore every transform and show the button; TO_START and NONE hide
        // it; any other value only changes state.
        when (newState) {
            ControlPanelStartBtn.START -> {
                resetTransform()
                resetAlpha()
                resetScale()
                visibility = View.VISIBLE
            }
            ControlPanelStartBtn.TO_BACK -> {
                resetTransform()
                resetAlpha()
                resetScale()
                visibility = View.VISIBLE
            }
            ControlPanelStartBtn.TO_START -> {
                visibility = View.GONE
            }
            ControlPanelStartBtn.NONE -> visibility = View.GONE
        }
        this.state = newState
        invalidate()
    }

    private fun resetTransform() {
        progress = 1f
        progress = 1f
        scale = 1f
        alpha = 1f
        offsetX = 0f
        offsetY = 0f
    }

    private fun resetAlpha() {
        // Undoes the View-level alpha and translationY, plus the text scale and alpha that
        // createAlphaAnimator changes.
        setAlpha(1f)
        translationY = 0f
        startTextView?.let {
            it.alpha = 1f
            it.scaleX = 1f
            it.scaleY = 1f
        }
    }

    private fun resetScale() {
        // Restores the target view after the pulse animation enlarged it.
        viewRoot?.targetView?.apply {
            scaleX = 1f
            scaleY = 1f
        }
    }

    private fun resetView(isStart: Boolean) {
        resetTransform()
        resetAlpha()
        resetScale()
        // Going back, the text starts hidden so the reversed alpha animator can fade it in.
        if (!isStart) {
            alpha = 0f
            startTextView?.alpha = 0f
        }
    }

    fun isActive(): Boolean {
        return mode != NONE
    }

    private fun showFirstAnim(listener: VisibilityListener?) {
        DriverLogger.getInstance().d3(TAG, "showFirstAnim")
        cancelAnimator()
        // Over 400 ms the text alpha and the drawn scale grow from 0 to 1; progress stays at 1
        // from resetTransform, so drawActive draws a shape as wide as the button is tall, with the
        // minimum corner radius.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as? Float ?: return@addUpdateListener
            startTextView?.apply {
                // The label targets the text view's alpha, not this button's private alpha field.
                this@apply.alpha = value
            }
            scale = value
            invalidate()
        }
        animator.addListener(object : SimpleAnimatorListener() {
            override fun onStart(animation: Animator, isReverse: Boolean) {
                super.onStart(animation, isReverse)
                resetTransform()
                resetAlpha()
                if (visibility != View.VISIBLE) {
                    visibility = View.VISIBLE
                }
                // Setting mode here makes isActive true only once the animator actually starts.
                mode = START
            }

            override fun onEnd(animation: Animator, isReverse: Boolean) {
                super.onEnd(animation, isReverse)
                // After the show settles the button is idle with state START and the listener
                // hears START; a cancel instead hides it and reports NONE.
                mode = NONE
                state = START
                forceState(state)
                listener?.onVisibilityChanged(state)
            }

            override fun onCancel(animation: Animator) {
                super.onCancel(animation)
                mode = NONE
                state = NONE
                forceState(state)
                listener?.onVisibilityChanged(state)
            }
        })
        animator.duration = 400L
        animator.start()
        currentAnimator = animator
    }

    private fun animateTransition(isStart: Boolean, listener: VisibilityListener?) {
        cancelAnimator()

        // If the text view or target view is missing, the method returns here after any running
        // animation was already cancelled, without notifying the listener.
        val alphaAnimator = createAlphaAnimator(isStart) ?: return
        val moveAnimator = createMoveAnimator(isStart) ?: return
        val pulseAnimator = createPulseAnimator(isStart) ?: return
        // Captured before starting, so a cancel restores the last settled state instead of the
        // interrupted target.
        val holdState = state
        val animatorSet = AnimatorSet()
        animatorSet.addListener(object : SimpleAnimatorListener() {
            override fun onStart(animation: Animator, isReverse: Boolean) {
                super.onStart(animation, isReverse)
                if (visibility != View.VISIBLE) {
                    visibility = View.VISIBLE
                }
                resetView(isStart)
                // From here until end or cancel, onDraw uses drawActive and touches are dropped.
                mode = if (isStart) TO_START else TO_BACK

            }

            override fun onEnd(animation: Animator, isReverse: Boolean) {
                super.onEnd(animation, isReverse)
                // The finished direction becomes the settled state; forceState then hides the
                // button for TO_START and keeps it visible for TO_BACK.
                when (mode) {
                    TO_BACK -> state = TO_BACK
                    TO_START -> state = TO_START
                }
                mode = NONE
                forceState(state)
                listener?.onVisibilityChanged(state)
            }

            override fun onCancel(animation: Animator) {
                super.onCancel(animation)
                state = holdState
                mode = NONE
                forceState(state)
                listener?.onVisibilityChanged(state)
            }
        })

        // Forward: the text fades and the pill narrows, then the shape shrinks toward the target,
        // then the target pulses. Back: the shape grows in place, then the pill widens as the text
        // returns.
        if (isStart) {
            animatorSet.playSequentially(alphaAnimator, moveAnimator, pulseAnimator)
        } else {
            animatorSet.playSequentially(moveAnimator, alphaAnimator)
        }
        animatorSet.start()
        currentAnimator = animatorSet
    }

    private fun cancelAnimator() {
        val running = currentAnimator ?: return
        // Cleared before cancel so callbacks that reach forceState, and thus this method, do not
        // cancel again.
        currentAnimator = null
        if (running.isRunning) {
            running.cancel()
        }
    }

    private fun createAlphaAnimator(isStart: Boolean): ValueAnimator? {
        val startText = startTextView ?: return null
        val animator = if (isStart) {
            ValueAnimator.ofFloat(0f, 1f)
        } else {
            ValueAnimator.ofFloat(1f, 0f)
        }
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as? Float ?: return@addUpdateListener
            progress = value
            val endScale = 0.6f
            val endAlpha = 0f
            // Example: value 0.5 gives text scale 1 - 0.4 × 0.5 = 0.8 and text alpha 0.5; at 1 the
            // text is at 0.6 size and invisible.
            val currentScale = 1f - (1f - endScale) * value
            startText.scaleX = currentScale
            startText.scaleY = currentScale
            startText.alpha = 1f - (1f - endAlpha) * value
            invalidate()
        }
        return animator
    }

    private fun createMoveAnimator(isStart: Boolean): ValueAnimator? {
        val targetView = viewRoot?.targetView ?: return null
        val location = IntArray(2)
        // Offsets run from this view's center to the target's center, both measured on screen, so
        // both views must already be laid out and measured.
        targetView.getLocationOnScreen(location)
        val endPointX = location[0].toFloat()
        val endWidth = targetView.measuredWidth.toFloat()
        val endPointY = location[1].toFloat() + targetView.measuredHeight / 2f
        getLocationOnScreen(location)
        val startPointX = location[0].toFloat() + measuredWidth / 2f
        val startPointY = location[1].toFloat() + measuredHeight / 2f
        val endOffsetX = (endPointX + endWidth / 2f) - startPointX
        val endOffsetY = endPointY - startPointY
        val animator = if (isStart) {
            ValueAnimator.ofFloat(0f, 1f)
        } else {
            ValueAnimator.ofFloat(1f, 0f)
        }
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as? Float ?: return@addUpdateListener
            // Forward, scale falls from 1 to 0 while the offsets grow to the full distance; back,
            // scale rises from 0 to 1 with offsets left at 0 by resetView.
            alpha = 1f - value
            scale = alpha
            if (isStart) {
                offsetX = endOffsetX * value
                offsetY = endOffsetY * value
            }
            invalidate()
        }
        animator.interpolator = AccelerateInterpolator()
        return animator
    }

    private fun createPulseAnimator(isStart: Boolean): ValueAnimator? {
        val targetView = viewRoot?.targetView ?: return null
        // Scales the target up by a third and back; it is played only at the end of the forward
        // sequence.
        val animator = ValueAnimator.ofFloat(1f, 1.33f, 1f)
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as? Float ?: return@addUpdateListener
            targetView.scaleX = value
            targetView.scaleY = value
        }
        return animator
    }

    private fun drawIdel(canvas: Canvas) {
        // Fills the whole view, using whatever corner radius the drawable currently holds.
        background.setBounds(0, 0, measuredWidth, measuredHeight)
        background.draw(canvas)
    }

    private fun drawActive(canvas: Canvas) {
        val startRadius = measuredWidth.toFloat()
        val endRadius = measuredHeight.toFloat()
        val actualProgress = progress
        // Width moves from the view's width to its height as progress goes 0 to 1: for 300×60 at
        // progress 0.5, width is 300 - 240 × 0.5 = 180 and the left edge is 150 - 90 = 60 before
        // offsets.
        var currentWidth = startRadius - (startRadius - endRadius) * actualProgress
        var currentHeight = endRadius
        val middleFloat = 2f
        currentWidth *= scale
        currentHeight *= scale
        val centerStartX = measuredWidth / middleFloat - currentWidth / middleFloat
        val centerStartY = measuredHeight / 2 - currentHeight / middleFloat
        val centerX = centerStartX + offsetX
        val centerY = centerStartY + offsetY
        background.setBounds(
            centerX.toInt(), centerY.toInt(),
            (centerX + currentWidth).toInt(), (centerY + currentHeight).toInt()
        )
        // START mode keeps progress at 1, so the radius stays minimal; transitions round toward
        // maxRadius as progress rises, e.g. with minRadius 72 px and progress 0.5 the radius is 72
        // + 928 × 0.5 = 536.
        val alivePercent = if (mode == START) 1 - actualProgress else actualProgress
        background.cornerRadius = minRadius + (maxRadius - minRadius) * alivePercent
        background.draw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with removeObserver in onDetachedFromWindow.
        NightModeManager.getInstance(context).addObserver(this, true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NightModeManager.getInstance(context).removeObserver(this)
    }

    override fun onNightModeStateChange(state: NightModeState?) {
        // Only the background is rebuilt here; text color follows the DarkModeManager binding set
        // in onFinishInflate.
        state ?: return
        background = createBackground(state == NightModeState.NIGHT, enableTouchEvent)
        postInvalidate()
    }

    private fun isNightMode(context: Context): Boolean {
        return NightModeManager.getInstance(context).getNightModeState() == NightModeState.NIGHT
    }

    private fun createBackground(isNight: Boolean, isBanned: Boolean): RoundedBorderDrawable {
        return RoundedBorderDrawable().apply {
            cornerRadius = minRadius
            AssitHookUtil.setColor(this, backgroundColor(isNight, isBanned))
        }
    }

    private fun backgroundColor(isNight: Boolean, isBanned: Boolean, isPressed: Boolean = false): Int {
        // Banned wins over night mode, and night mode over the pressed flag.
        return if(isBanned) {
            Color.parseColor("#CCCCCC")
        } else if (isNight) {
            resources.getColor(R.color.home_control_panel_background_night)
        } else if (!isPressed) {
            resources.getColor(R.color.home_control_panel_background)
        } else {
            resources.getColor(R.color.home_control_panel_background_pressed)
        }
    }
    private fun textColor(isNight: Boolean, isBanned: Boolean): Int {
        // Same precedence as backgroundColor: banned, then night, then day.
        return if (isBanned) {
            Color.parseColor("#FFFFFF")
        } else if (isNight) {
            resources.getColor(R.color.home_control_panel_text_color_night)
        } else {
            resources.getColor(R.color.home_control_panel_text_color)
        }
    }

}
