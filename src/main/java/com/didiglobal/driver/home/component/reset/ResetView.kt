/*
 * Renders a 50dp side tool button with a reset icon and fades it in and out with two 200ms alpha
 * animators. A tap posts a ResetClickEvent, records the click and hides the button. ResetPresenter
 * and the click handler both show and hide it only through setResetVisible. Fading in sets VISIBLE
 * when it starts, and fading out sets GONE when it ends; setResetVisible reads that visibility to
 * decide whether to animate. Dark mode swaps both the background and the icon drawables.
 */
package com.didiglobal.driver.home.component.reset

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.ResetClickEvent
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.style.applyElevation
import com.didiglobal.kotlinext.color
import com.didiglobal.kotlinext.dp
import org.greenrobot.eventbus.EventBus

class ResetView(context: Context) : FrameLayout(context) {

    private val resetImage: ImageView
    private val showAnimator: ValueAnimator
    private val hideAnimator: ValueAnimator

    init {
        // A fixed 50dp by 50dp square with 12dp start and end margins and a 16dp bottom margin.
        val lp = LinearLayout.LayoutParams(50.dp, 50.dp)
        lp.apply {
            marginStart = 12.dp
            marginEnd = 12.dp
            bottomMargin = 16.dp
        }
        setBackgroundResource(R.drawable.side_tool_bg)
        layoutParams = lp

        resetImage = ImageView(context).apply {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
            setImageResource(R.drawable.right_side_reset)
        }
        addView(resetImage)
        applyElevation(this, 10.dp, color(R.color.slide_tool_shadow))

        // The view is made VISIBLE when the fade starts, so the alpha rise from 0 to 1 can be
        // seen.
        showAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
            duration = 200
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    visibility = View.VISIBLE
                }
            })
        }

        // GONE is set only when the fade ends, so the view keeps its space while it fades and
        // gives it up afterwards.
        hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            duration = 200
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    visibility = View.GONE
                }
            })
        }

        // The button hides right after it requests the reset and comes back on a later
        // setResetVisible(true), for example from the next card status event.
        setOnClickListener {
            EventBus.getDefault().post(ResetClickEvent())
            HomeOmegaUtil.trackCurrentPositionClick()
            setResetVisible(false)
        }

        // The registered action's apply switches to the dark background and icon, and revert
        // restores the light ones.
        DarkModeManager.instance.register(this, object : DarkModeManager.ViewAction() {
            override fun revert() {
                background = ContextCompat.getDrawable(this@ResetView.context, R.drawable.side_tool_bg)
                resetImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@ResetView.context,
                        R.drawable.right_side_reset
                    )
                )
            }

            override fun apply() {
                background = ContextCompat.getDrawable(this@ResetView.context, R.drawable.side_tool_dark_bg)
                resetImage.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.right_side_reset_dark
                    )
                )
            }
        })
    }

    /**
     * Exposure is tracked on every show request, even when nothing animates; a newly built view is
     * already VISIBLE at alpha 1, so a first true call only tracks exposure.
     */
    fun setResetVisible(visible: Boolean) {
        if (visible) {
            HomeOmegaUtil.trackCurrentPositionExposure()
            // Ending a running fade-out jumps alpha to 0 and fires its end listener, which sets
            // GONE, so the check below starts the fade-in. Example: a hide starts, a show arrives
            // 100ms later, the hide snaps to its end, and the button then fades in from 0.
            if (hideAnimator.isRunning) {
                hideAnimator.end()
            }
            if (!showAnimator.isRunning && this@ResetView.visibility != View.VISIBLE) {
                showAnimator.start()
            }
        } else {
            // A running fade-in has already set VISIBLE, so ending it snaps alpha to 1 and the
            // check below starts the fade-out from there.
            if (showAnimator.isRunning) {
                showAnimator.end()
            }
            if (!hideAnimator.isRunning && this@ResetView.visibility == View.VISIBLE) {
                hideAnimator.start()
            }
        }
    }

}
