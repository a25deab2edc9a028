/*
 * Handles the panel's IDLE state, where the start button is the main element. On entry from
 * INITIAL the button plays its show animation; from any other state it moves back and stays
 * visible only if the move reports state 2. Every entry also records an exposure event through
 * HomeOmegaUtil. On exit the button is hidden unless the next state is CONNECTING.
 */
package com.didiglobal.driver.component.controlpanelnew.controller.idle

import android.animation.AnimatorSet
import android.view.View
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.au.R
import com.didiglobal.driver.component.controlpanelnew.ControlPanelStartBtn
import com.didiglobal.driver.component.controlpanelnew.ControlPanelStateListener
import com.didiglobal.driver.component.controlpanelnew.ControlPanelView
import com.didiglobal.driver.component.controlpanelnew.controller.IStateController
import com.didiglobal.driver.home.HomeOmegaUtil

class IdleController(private val controlPanel: ControlPanelView) : IStateController {

    private val startButton: ControlPanelStartBtn = controlPanel.findViewById(R.id.startFrame)
    private val animatorSet: AnimatorSet = AnimatorSet()

    override fun getState(): IStateController.State = IStateController.State.IDLE

    override fun isConnected(): Boolean = true

    override fun setLastState(lastState: IStateController.State) {
        if (lastState == IStateController.State.INITIAL) {
            playInitialAnimation()
            DriverLogger.getInstance().d("controlPanel - INITIAL doInitialAnimate")
        } else {
            bindVisibilityListener()
            DriverLogger.getInstance().d("controlanel - doAfterEndOffAnimate")
        }
        HomeOmegaUtil.trackStarcarExposure()
    }

    override fun setState(nextState: IStateController.State) {
        // CONNECTING drives the same startFrame view with moveToStart, so the button is left
        // visible for that move instead of being hidden here.
        if (nextState != IStateController.State.CONNECTING) {
            startButton.visibility = View.GONE
        }
        cancelAnimation()
    }

    private fun playInitialAnimation() {
        startButton.show()
    }

    private fun bindVisibilityListener() {
        startButton.moveToBack(object : ControlPanelStateListener {
            override fun onStateChanged(state: Int) {
                // State 2 is taken as a finished move back; any other value leaves the button
                // hidden.
                if (state == 2) {
                    startButton.visibility = View.VISIBLE
                } else {
                    startButton.visibility = View.GONE
                }
            }
        })
    }

    private fun cancelAnimation() {
        animatorSet.cancel()
    }

    override fun getStateCode(): Int {
        return 999
    }

    /**
     * start, stop and reset have no work in this state.
     */
    override fun start() {
    }

    override fun stop() {
    }

    override fun reset() {
    }
}
