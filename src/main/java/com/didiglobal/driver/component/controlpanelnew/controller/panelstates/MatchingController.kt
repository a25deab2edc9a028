/*
 * START_OFF variant chosen when ToggleImpl reports isAvailable. On entry it shows a fixed matching
 * string in centerText1 and hides that text on exit; StartOffController handles the ripple.
 */
package com.didiglobal.driver.component.controlpanelnew.controller.panelstates

import android.view.View
import com.didiglobal.driver.au.R
import com.didiglobal.driver.component.controlpanelnew.ControlPanelView
import com.didiglobal.driver.component.controlpanelnew.controller.IStateController
import com.didiglobal.service_api.toggle.ToggleImpl

class MatchingController(controlPanel: ControlPanelView) : StartOffController(controlPanel) {

    /**
     * Shares code 1 with DestinationController.
     */
    override fun getStateCode(): Int {
        return 1
    }

    override fun isConnected(): Boolean = ToggleImpl.getInstance().isAvailable

    override fun setLastState(lastState: IStateController.State) {
        super.setLastState(lastState)
        centerText1.visibility = View.VISIBLE
        centerText1.text = controlPanel.context.getString(R.string.GDriver_Fix_Matching_UWDr)
    }

    override fun setState(nextState: IStateController.State) {
        super.setState(nextState)
        centerText1.visibility = View.GONE
    }
}
