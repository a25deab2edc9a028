/*
 * Base class for the control panel's state controllers. It finds the start button and the trip
 * center view once, at construction. It logs each state entry and exit. It shows or hides the trip
 * center's parent container and sets the start button's end margin to match. Subclasses call
 * super.setState when a state is entered and super.requestState when it is left, and then use
 * showPanel and hidePanel.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller

import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.IStateController.State
import android.view.View
import android.view.ViewGroup
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.au.R
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.ControlPanelStartBtn
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.ControlPanelView

/**
 * Abstract, so getState, getStateValue, isActive, start, stop and reset come from each subclass.
 */
abstract class ControlPanelStateController internal constructor(controlPanelView: ControlPanelView) :
    IStateController {

    private val tag = "ControlPanelState"
    private val controlPanelView: ControlPanelView
    val startButton: ControlPanelStartBtn
    val tripCenterView: View

    /**
     * Only logs the previous state; subclass overrides call this first and then do their own view
     * work.
     */
    override fun setState(lastState: State) {
        DriverLogger.getInstance().logWithTag(
            tag, "enter " + this.javaClass.simpleName + " from " + lastState
        )
    }

    /**
     * Only logs the target state; subclasses call this before they hide their own views.
     */
    override fun requestState(nextState: State) {
        DriverLogger.getInstance().logWithTag(
            tag, "exit " + this.javaClass.simpleName + " to " + nextState
        )
    }

    /**
     * Acts on the trip center's parent container, not the view itself. The early return makes
     * repeated calls no-ops, so the margin is not reset and no layout is requested. The parent
     * must be a ViewGroup, or the cast throws.
     */
    fun hidePanel() {
        val parent = tripCenterView.parent as ViewGroup
        if (parent.visibility == View.GONE) {
            return
        }
        parent.visibility = View.GONE
        // With the trip center hidden, the start button uses the outside margin
        val startParams = startButton.layoutParams as ViewGroup.MarginLayoutParams
        startParams.marginEnd = controlPanelView.resources
            .getDimensionPixelSize(R.dimen.home_control_panel_outside_margin)
        // The margin field is changed in place on the existing params, so nothing re-lays out the
        // button without this call.
        startButton.requestLayout()
    }

    /**
     * Mirror of hidePanel: it returns early when the container is already VISIBLE, otherwise it
     * shows it and switches to the inside margin.
     */
    fun showPanel() {
        val parent = tripCenterView.parent as ViewGroup
        if (parent.visibility == View.VISIBLE) {
            return
        }
        parent.visibility = View.VISIBLE
        // With the trip center shown, the start button uses the inside margin
        val startParams = startButton.layoutParams as ViewGroup.MarginLayoutParams
        startParams.marginEnd = controlPanelView.resources
            .getDimensionPixelSize(R.dimen.home_control_panel_inside_margin)
        startButton.requestLayout()
    }


    /**
     * Runs before any subclass init block, so startButton and tripCenterView are ready for
     * subclass code; the casts throw if the ids resolve to other view types.
     */
    init {
        this.controlPanelView = controlPanelView
        startButton = controlPanelView.findViewById(R.id.startFrame) as ControlPanelStartBtn
        tripCenterView = controlPanelView.findViewById(R.id.ib_trip_center)
    }
}
