/*
 * Drives the panel's CONNECTING state with the start button and a five-dot animation view. The
 * owning manager calls setLastState on entry and setState on exit. The entering flag, true between
 * those two calls, lets the button's callback tell whether this state is still active. Coming from
 * IDLE, the button first moves to its start position, and when that reports state 3 the controller
 * either shows the dots (driver offline) or hands over to START_OFF (driver online). Coming from
 * any other state, the dots appear at once.
 */
package com.didiglobal.driver.component.controlpanelnew.controller.connecting

import android.view.View
import com.didiglobal.driver.au.R
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.component.controlpanelnew.ControlPanelManager
import com.didiglobal.driver.component.controlpanelnew.ControlPanelStartBtn
import com.didiglobal.driver.component.controlpanelnew.ControlPanelStateListener
import com.didiglobal.driver.component.controlpanelnew.ControlPanelView
import com.didiglobal.driver.component.controlpanelnew.FiveDotView
import com.didiglobal.driver.component.controlpanelnew.controller.IStateController

class ConnectingController(private val controlPanel: ControlPanelView) : IStateController {

    private val startButton: ControlPanelStartBtn = controlPanel.findViewById(R.id.startFrame)
    private val dotsView: FiveDotView = controlPanel.findViewById(R.id.connecting)
    /**
     * Read by the move-to-start callback, which may fire after setState has already left this
     * state; a false value keeps that callback from showing the dots again.
     */
    private var entering = false

    override fun getState(): IStateController.State = IStateController.State.CONNECTING

    override fun isConnected(): Boolean = true

    override fun getStateCode(): Int {
        return 999
    }

    override fun setLastState(lastState: IStateController.State) {
        entering = true
        if (lastState == IStateController.State.IDLE) {
            bindStartListener()
        } else {
            showConnecting()
        }
    }

    override fun setState(nextState: IStateController.State) {
        entering = false
        startButton.visibility = View.GONE
        dotsView.visibility = View.GONE
        stopAnimation()
    }

    override fun start() {
        showConnecting()
    }

    override fun stop() {
        dotsView.setDescription(ControlPanelManager.instance.getTitle())
    }

    override fun reset() {
        stopAnimation()
    }

    private fun bindStartListener() {
        startButton.moveToStart(object : ControlPanelStateListener {
            override fun onStateChanged(state: Int) {
                // State 3 is taken as the end of the move to start; any other reported value only
                // hides the button. The online check runs when the callback fires, not on entry.
                if (state == 3) {
                    if (!CarStatusManager2.getInstance().isOnline) {
                        if (entering) {
                            showConnecting()
                        }
                    } else {
                        // When the driver is already online, the controller skips the dots and
                        // asks the manager to go straight to START_OFF.
                        ControlPanelManager.instance.setState(IStateController.State.START_OFF)
                    }
                    startButton.visibility = View.GONE
                } else {
                    startButton.visibility = View.GONE
                }
            }
        })
    }

    private fun showConnecting() {
        dotsView.visibility = View.VISIBLE
        dotsView.startAnimations()
        dotsView.setDescription(ControlPanelManager.instance.getTitle())
    }

    private fun stopAnimation() {
        dotsView.stopAnimations()
    }
}
