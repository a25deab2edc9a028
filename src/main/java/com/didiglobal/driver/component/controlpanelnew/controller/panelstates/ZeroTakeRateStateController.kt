/*
 * Shows a zero-take-rate activated message in the multi-line center text view when setLastState is
 * called and hides it on setState. The state counts as connected only while the manager's flag is
 * true.
 */
package com.didiglobal.driver.component.controlpanelnew.controller.panelstates

import android.view.View
import android.widget.TextView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.component.controlpanelnew.ControlPanelView
import com.didiglobal.driver.component.controlpanelnew.controller.IStateController
import com.didiglobal.driver.component.controlpanelnew.ControlPanelManager

class ZeroTakeRateStateController(controlPanelView: ControlPanelView) : StartOffController(controlPanelView) {

    /**
     * Looked up once at construction, so a view with this id must already exist inside
     * controlPanelView when the controller is created.
     */
    private val zeroTakeRateText: TextView = controlPanelView.findViewById(R.id.center_multi_text)

    override fun getStateCode(): Int = 4

    override fun isConnected(): Boolean = ControlPanelManager.instance.flag

    override fun setLastState(state: IStateController.State) {
        super.setLastState(state)
        zeroTakeRateText.visibility = View.VISIBLE
        zeroTakeRateText.text = controlPanel.context.getText(R.string.zero_take_rate_activated)
    }

    override fun setState(state: IStateController.State) {
        super.setState(state)
        zeroTakeRateText.visibility = View.GONE
    }
}
