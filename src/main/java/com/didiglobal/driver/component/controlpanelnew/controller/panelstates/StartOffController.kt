/*
 * Abstract base for the START_OFF panel states. It owns the ripple surface, two centre texts and a
 * description text, and builds four slide-and-fade animators that OnlineController chains into a
 * loop. setLastState shows the ripple and starts it unless it is already drawing or its drawer is
 * open. setState stops and hides the ripple when moving to a different state, then ends the
 * animations and restores the texts' alpha and offset. stop restarts the ripple while getState is
 * START_OFF, unless the drawer is open.
 */
package com.didiglobal.driver.component.controlpanelnew.controller.panelstates

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.widget.TextView
import com.didiglobal.driver.apollo.ApolloSwitches
import com.didiglobal.driver.au.R
import com.didiglobal.driver.component.controlpanelnew.ControlPanelView
import com.didiglobal.driver.component.controlpanelnew.controller.IStateController
import com.didiglobal.driver.ui.RippleSurfaceViewNew
import com.garvidor.didi.util.ScreenUtils

abstract class StartOffController(
        val controlPanel: ControlPanelView) : IStateController {

    companion object {

        const val ANIM_DURATION = 200L

    }

    private val rippleView: RippleSurfaceViewNew = controlPanel.findViewById(R.id.ripple)
    val centerText1: TextView = controlPanel.findViewById(R.id.center_single_text1)
    val centerText2: TextView = controlPanel.findViewById(R.id.center_single_text2)
    val descriptionText: TextView = controlPanel.findViewById(R.id.description)

    /**
     * Fade-ins rise from 35 dp below to rest while going from transparent to opaque. Fade-outs
     * rise a further 35 dp while going transparent. Each lasts ANIM_DURATION, which is 200 ms.
     */
    val fadeInAnimator1: ObjectAnimator
    val fadeOutAnimator1: ObjectAnimator
    val fadeInAnimator2: ObjectAnimator
    val fadeOutAnimator2: ObjectAnimator

    init {
        // the same holders are shared by both texts' animators
        val transAlphaIn = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        val transTansYIn = PropertyValuesHolder.ofFloat("translationY", ScreenUtils.dpToPx(35f).toFloat(), 0f)
        val transAlphaOut = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        val transTansYOut = PropertyValuesHolder.ofFloat("translationY", 0f, -ScreenUtils.dpToPx(35f).toFloat())
        fadeInAnimator1 = ObjectAnimator.ofPropertyValuesHolder(centerText1, transAlphaIn, transTansYIn)
                .setDuration(ANIM_DURATION)
        fadeOutAnimator1 = ObjectAnimator.ofPropertyValuesHolder(centerText1, transAlphaOut, transTansYOut)
                .setDuration(ANIM_DURATION)
        // Fade-outs wait 2800 ms, so each text is held fully visible for that long before it
        // leaves.
        fadeOutAnimator1.startDelay = 2800L
        fadeInAnimator2 = ObjectAnimator.ofPropertyValuesHolder(centerText2, transAlphaIn, transTansYIn)
                .setDuration(ANIM_DURATION)
        fadeOutAnimator2 = ObjectAnimator.ofPropertyValuesHolder(centerText2, transAlphaOut, transTansYOut)
                .setDuration(ANIM_DURATION)
        fadeOutAnimator2.startDelay = 2800L
    }

    override fun getState(): IStateController.State = IStateController.State.START_OFF

    override fun isConnected(): Boolean = true

    override fun setLastState(lastState: IStateController.State) {
        rippleView.visibility = View.VISIBLE
        if (!rippleView.drawing && !rippleView.drawerOpened) {
            rippleView.startRipple()
        }
    }

    override fun setState(nextState: IStateController.State) {
        // state is this controller's own getState, so a transition back into START_OFF keeps the
        // ripple running without a restart.
        if (nextState != state) {
            rippleView.stopRipple()
            if (rippleView.visibility == View.VISIBLE) {
                rippleView.visibility = View.GONE
            }
        }
        endAnimations()
        resetTexts()
    }

    override fun reset() {
        // The ripple is stopped on reset only when isHomepagePauseRipple is on; it is hidden in
        // either case.
        if (ApolloSwitches.getInstance().isHomepagePauseRipple) {
            rippleView.stopRipple()
        }
        if (rippleView.visibility == View.VISIBLE) {
            rippleView.visibility = View.GONE
        }
    }

    override fun start() {
        if (rippleView.visibility == View.GONE) {
            rippleView.visibility = View.VISIBLE
        }
        rippleView.startRipple()
    }

    override fun stop() {
        if (state == IStateController.State.START_OFF) {
            // While the drawer is open, the ripple is left exactly as it is.
            if (rippleView.drawerOpened) {
                return
            }
            if (rippleView.visibility == View.GONE) {
                rippleView.visibility = View.VISIBLE
            }
            rippleView.startRipple()
        } else {
            rippleView.stopRipple()
            if (rippleView.visibility == View.VISIBLE) {
                rippleView.visibility = View.GONE
            }
        }
    }

    fun endAnimations() {
        // Listeners are removed before end() because end() fires onAnimationEnd, which in the
        // OnlineController loop would start the next animator.
        fadeInAnimator2.removeAllListeners()
        fadeInAnimator2.end()
        fadeInAnimator1.removeAllListeners()
        fadeInAnimator1.end()
        fadeOutAnimator2.removeAllListeners()
        fadeOutAnimator2.end()
        fadeOutAnimator1.removeAllListeners()
        fadeOutAnimator1.end()
    }

    /**
     * Puts both texts back at full alpha and zero offset, because end() can leave them at a
     * fade-out's final values of 0 alpha and −35 dp.
     */
    private fun resetTexts() {
        centerText1.let {
            it.alpha = 1f
            it.translationY = 0f
        }

        centerText2.let {
            it.alpha = 1f
            it.translationY = 0f
        }
    }

    override fun getStateCode(): Int {
        return 999
    }
}
