/*
 * Controller for the IDLE state. On entry, it first syncs the panel container with the trip center
 * view's visibility. It then animates the start button, using show() when coming from INITIAL and
 * toBack otherwise, and records an exposure tracking event. On exit, it hides the start button
 * unless the next state is CONNECTING, whose controller animates that same button. It also cancels
 * animatorSet.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.idle

import android.animation.AnimatorSet
import android.view.View
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.ControlPanelView
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.VisibilityListener
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.ControlPanelStateController
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.IStateController

class IdleStateController(root: ControlPanelView) : ControlPanelStateController(root) {
    private val animatorSet: AnimatorSet = AnimatorSet()

    public override fun getState(): IStateController.State {
        return IStateController.State.IDLE
    }

    public override fun getStateValue(): Int {
        return 999
    }

    public override fun isActive(): Boolean {
        return true
    }

    /**
     * stop() runs before the animation so the panel container and start button margin are settled
     * first.
     */
    public override fun setState(lastState: IStateController.State) {
        super.setState(lastState)
        stop()
        if (lastState === IStateController.State.INITIAL) {
            playInitialAnimation()
            DriverLogger.getInstance().log("controlPanel - INITIAL doInitialAnimate")
        } else {
            playEndOffAnimation()
            DriverLogger.getInstance().log("controlanel - doAfterEndOffAnimate")
        }
        // Tracked on every entry, whatever the previous state was.
        HomeOmegaUtil.trackStarcarExposure()
    }

    public override fun start() {
    }

    public override fun stop() {
        refreshVisibility()
    }

    /**
     * The trip center view's own visibility decides the result: INVISIBLE or GONE hides the parent
     * container, and only VISIBLE shows it.
     */
    private fun refreshVisibility() {
        if (this.tripCenterView.visibility != View.VISIBLE) {
            hidePanel()
        } else {
            showPanel()
        }
    }

    public override fun reset() {
    }

    /**
     * The button stays visible for CONNECTING because that controller's toStart transition starts
     * from it.
     */
    public override fun requestState(nextState: IStateController.State) {
        super.requestState(nextState)
        if (nextState !== IStateController.State.CONNECTING) {
            this.startButton.visibility = View.GONE
        }
        cancelAnimation()
    }

    private fun playInitialAnimation() {
        this.startButton.show()
    }

    /**
     * A callback value of 2 leaves the button visible, and any other value hides it.
     */
    private fun playEndOffAnimation() {
        this.startButton.toBack(object : VisibilityListener {
            override fun onVisibilityChanged(visibility: Int) {
                if (visibility == 2) {
                    startButton.visibility = View.VISIBLE
                } else {
                    startButton.visibility = View.GONE
                }
            }
        })
    }

    private fun cancelAnimation() {
        this.animatorSet.cancel()
    }
}
