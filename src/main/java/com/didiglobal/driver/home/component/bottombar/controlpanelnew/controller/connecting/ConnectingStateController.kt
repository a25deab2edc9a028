/*
 * Controller for the CONNECTING state, which shows an animated five-dot view with the manager's
 * pending timer text. When it is entered from IDLE, it first runs the start button's toStart
 * transition. The callback from that transition either shows the connecting view, when the car is
 * offline, or asks the state manager to move on to START_OFF, when the car is online. The entering
 * flag lets that asynchronous callback tell whether this state is still current.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.connecting

import android.view.View
import com.didiglobal.driver.au.R
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.ControlPanelStateManager
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.ControlPanelView
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.FiveDotView
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.VisibilityListener
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.ControlPanelStateController
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.IStateController

class ConnectingStateController internal constructor(controlPanelView: ControlPanelView) :
    ControlPanelStateController(controlPanelView) {

    /**
     * True from setState until requestState, so a toStart callback that arrives after exit does
     * not show the connecting view or the panel.
     */
    private var entering = false
    private val connectingView: FiveDotView

    override fun getState(): IStateController.State {
        return IStateController.State.CONNECTING

    }

    override fun getStateValue(): Int {
        return 999
    }

    override fun isActive(): Boolean {
        return true
    }

    /**
     * The flag is set before anything else so that even a synchronous callback from toStart sees
     * it.
     */
    override fun setState(lastState: IStateController.State) {
        entering = true
        super.setState(lastState)
        // Coming from IDLE, the start button animates first and the connecting view waits for its
        // callback; from any other state the connecting view shows at once.
        if (lastState === IStateController.State.IDLE) {
            bindStartButton()
        } else {
            showConnecting()
        }
    }

    override fun start() {
        showConnecting()
    }

    /**
     * Leaves the animation running and only refreshes the description with the current pending
     * timer text.
     */
    override fun stop() {
        connectingView.setDescription(ControlPanelStateManager.lazyInstance.pendingTimerText)
    }

    /**
     * Stops the animation but leaves the connecting view's visibility unchanged.
     */
    override fun reset() {
        stopConnecting()
    }

    /**
     * The flag is cleared first so that a pending start button callback sees the exit.
     */
    override fun requestState(nextState: IStateController.State) {
        entering = false
        super.requestState(nextState)
        startButton.visibility = View.GONE
        connectingView.visibility = View.GONE

        stopConnecting()
    }

    /**
     * On value 3, the online check picks the next step: offline shows the connecting view (only
     * while still entering), and online asks the manager for START_OFF. On either branch the start
     * button is then hidden.
     */
    private fun bindStartButton() {
        startButton.toStart(object : VisibilityListener {
            override fun onVisibilityChanged(visibility: Int) {
                if (visibility == 3) {
                    if (!CarStatusManager2.getInstance().isOnline) {
                        if (entering) {
                            showConnecting()
                        }
                    } else {
                        ControlPanelStateManager.lazyInstance.transState(IStateController.State.START_OFF)
                    }
                    startButton.visibility = View.GONE
                } else {
                    startButton.visibility = View.GONE
                }
                // The panel is shown after any callback value, but only while this state is still
                // being entered.
                if (entering) {
                    showPanel()
                }
            }
        })
    }

    /**
     * Makes the view visible before starting its animation, then fills in the timer text.
     */
    private fun showConnecting() {
        connectingView.visibility = View.VISIBLE
        connectingView.startAnimation()
        connectingView.setDescription(ControlPanelStateManager.lazyInstance.pendingTimerText)
    }

    private fun stopConnecting() {
        connectingView.stopAnimation()
    }

    init {
        connectingView = controlPanelView.findViewById(R.id.connecting) as FiveDotView
    }
}
