/*
 * Abstract base for the START_OFF state. It drives a ripple surface view and resets the style of
 * two center text views. On entry it shows and starts the ripple and shows the panel, and start
 * and stop keep the ripple running. reset hides the ripple but stops it only when a remote switch
 * is on. Leaving for a different state stops and hides the ripple, and every exit restores the
 * text alpha and translation.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.startoff

import android.view.View
import android.widget.TextView
import com.didiglobal.driver.apollo.ApolloSwitches
import com.didiglobal.driver.au.R
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.ControlPanelView
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.RippleSurfaceViewNewV2
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.ControlPanelStateController
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.IStateController

abstract class StartOffStateController(controlPanelView: ControlPanelView) :
    ControlPanelStateController(controlPanelView) {
    companion object {
    }

    private val rippleView: RippleSurfaceViewNewV2
    val primaryText: TextView
    val secondaryText: TextView
    val descriptionText: TextView


    override fun getState(): IStateController.State {
        return IStateController.State.START_OFF
    }

    override fun getStateValue(): Int {
        return 999
    }

    override fun isActive(): Boolean {
        return true
    }

    override fun setState(lastState: IStateController.State) {
        super.setState(lastState)
        rippleView.visibility = View.VISIBLE
        rippleView.startRipple()
        showPanel()
    }

    override fun start() {
        // A ripple hidden by reset is made visible again before it restarts.
        if (rippleView.visibility == View.GONE) {
            rippleView.visibility = View.VISIBLE

        }
        rippleView.startRipple()
    }

    /**
     * getState is START_OFF in this class and in StartOffTextStateController, so there stop
     * restarts the ripple; the else branch only runs for a subclass that overrides getState.
     */
    override fun stop() {
        if (getState() === IStateController.State.START_OFF) {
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

    /**
     * With the isHomepagePauseRipple switch off, the ripple is hidden but keeps running, and a
     * later start makes it visible and calls startRipple again.
     */
    override fun reset() {
        if (ApolloSwitches.getInstance().isHomepagePauseRipple) {
            rippleView.stopRipple()
        }
        if (rippleView.visibility == View.VISIBLE) {
            rippleView.visibility = View.GONE
        }
    }

    override fun requestState(nextState: IStateController.State) {
        super.requestState(nextState)
        // Requesting START_OFF again keeps the ripple running, but the text style is still reset
        // below.
        if (nextState !== getState()) {
            rippleView.stopRipple()
            if (rippleView.visibility == View.VISIBLE) {
                rippleView.visibility = View.GONE
            }
        }
        resetTextStyle()
    }

    /**
     * Restores full opacity and zero vertical offset, so the texts reappear in place on the next
     * entry whatever alpha or translation was left on them.
     */
    private fun resetTextStyle() {
        primaryText.alpha = 1f
        primaryText.translationY = 0f
        secondaryText.alpha = 1f
        secondaryText.translationY = 0f
    }


    init {
        rippleView = controlPanelView.findViewById(R.id.ripple) as RippleSurfaceViewNewV2
        primaryText = controlPanelView.findViewById(R.id.center_single_text1) as TextView
        secondaryText = controlPanelView.findViewById(R.id.center_single_text2) as TextView
        descriptionText = controlPanelView.findViewById(R.id.description) as TextView
    }
}
