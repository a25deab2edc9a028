/*
 * Default online START_OFF variant that cycles two headlines, an online title and a searching
 * title, in a loop built from StartOffController's four slide-and-fade animators. On entry it sets
 * the titles and an optional comfort description, then starts the loop. start also starts the
 * loop, while reset and setState end it, and setState hides all three texts. The loop runs: fade
 * in text2, hold 2800 ms, fade out text2, fade in text1, hold, fade out text1, and back to fading
 * in text2. Each step starts from the previous animator's end listener.
 */
package com.didiglobal.driver.component.controlpanelnew.controller.panelstates

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.text.TextUtils
import android.view.View
import com.didiglobal.driver.apollo.ApolloSwitches
import com.didiglobal.driver.au.R
import com.didiglobal.driver.component.controlpanelnew.ControlPanelManager
import com.didiglobal.driver.component.controlpanelnew.ControlPanelView
import com.didiglobal.driver.component.controlpanelnew.controller.IStateController
import com.didiglobal.driver.core.ui.setTextColorRes

class OnlineController(controlPanel: ControlPanelView) : StartOffController(controlPanel) {

    override fun setState(nextState: IStateController.State) {
        super.setState(nextState)
        centerText1.visibility = View.GONE
        centerText2.visibility = View.GONE
        descriptionText.visibility = View.GONE
    }

    override fun start() {
        super.start()
        startAnimations()
    }

    override fun reset() {
        super.reset()
        endAnimations()
    }

    override fun setLastState(lastState: IStateController.State) {
        super.setLastState(lastState)
        showOnlineTitles()
        startAnimations()
    }

    fun getComfortWaitingType(): Int {
        val type = ApolloSwitches.getInstance().comfortWaitingTimeType
        return if (type == 1 || type == 2) {
            type
        } else
            0
    }

    private fun showOnlineTitles() {
        centerText1.let {
            it.text = it.context.getString(R.string.homepage_you_are_online)
            it.setTextColorRes(R.color.global_homepage_control_panel_green)
        }

        centerText2.let {
            it.text = it.context.getString(R.string.homepage_setting_searching)
            it.setTextColorRes(R.color.global_homepage_control_panel_green)
        }

        // Type 0 never shows the description. Otherwise the description appears only when the
        // order data has a countdown and a non-empty startOffDesc.
        if (getComfortWaitingType() == 0) {
            descriptionText.visibility = View.GONE
        } else {
            descriptionText.let {
                val comfortOrderInfo = ControlPanelManager.instance.getOrderData()
                if (comfortOrderInfo.hasCountdown() && !TextUtils.isEmpty(comfortOrderInfo.startOffDesc)) {
                    it.visibility = View.VISIBLE
                    it.text = comfortOrderInfo.startOffDesc
                } else {
                    it.visibility = View.GONE
                }
                it.setTextColorRes(R.color.global_homepage_control_panel_green)
            }
        }
    }

    private fun startAnimations() {
        // Text2 starts visible and text1 hidden because the loop opens with text2 fading in.
        centerText2.visibility = View.VISIBLE
        centerText1.visibility = View.GONE
        // The end listeners chain the loop, so it keeps running until endAnimations removes them.
        // A cancel hides the affected text and clears its view animation.
        fadeOutAnimator2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                centerText1.visibility = View.VISIBLE
                fadeInAnimator1.start()
            }

            override fun onAnimationCancel(animation: Animator) {
                centerText2.visibility = View.GONE
                centerText2.clearAnimation()
            }
        })
        // The 2800 ms delay is how long each text stays fully shown before fading out.
        fadeOutAnimator2.startDelay = 2800
        fadeOutAnimator1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                fadeInAnimator2.start()
            }

            override fun onAnimationCancel(animation: Animator) {
                centerText1.visibility = View.GONE
                centerText1.clearAnimation()
            }
        })
        fadeOutAnimator1.startDelay = 2800

        fadeInAnimator1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                fadeOutAnimator1.start()
            }

            override fun onAnimationCancel(animation: Animator) {
                centerText1.visibility = View.GONE
                centerText1.clearAnimation()
            }
        })
        fadeInAnimator2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                fadeOutAnimator2.start()
            }

            override fun onAnimationCancel(animation: Animator) {
                centerText2.visibility = View.GONE
                centerText2.clearAnimation()
            }
        })

        // This single start sets the whole chain going.
        fadeInAnimator2.start()
    }
}
