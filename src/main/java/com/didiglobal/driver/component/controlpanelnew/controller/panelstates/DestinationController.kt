/*
 * Variant of the START_OFF panel that also shows the destination set for orders, read from
 * ControlPanelManager each time it is needed. It is chosen only when that value is non-empty. The
 * destination view is shown on entry, its address refreshed on stop and the view hidden on exit,
 * while StartOffController handles the ripple and texts.
 */
package com.didiglobal.driver.component.controlpanelnew.controller.panelstates

import android.text.TextUtils
import android.view.View
import com.didiglobal.driver.au.R
import com.didiglobal.driver.component.controlpanelnew.ControlPanelManager
import com.didiglobal.driver.component.controlpanelnew.ControlPanelView
import com.didiglobal.driver.component.controlpanelnew.controller.IStateController
import com.didiglobal.driver.ui.DestinationSetViewNew

class DestinationController(controlPanel: ControlPanelView) : StartOffController(controlPanel) {

    private var destinationView: DestinationSetViewNew = controlPanel.findViewById(R.id.destinationSetView)

    override fun isConnected(): Boolean = !TextUtils.isEmpty(ControlPanelManager.instance.getOrderSettingValue())

    override fun getStateCode(): Int {
        return 1
    }

    override fun setLastState(lastState: IStateController.State) {
        super.setLastState(lastState)
        destinationView.visibility = View.VISIBLE
        destinationView.setDeatinationAddress(ControlPanelManager.instance.getOrderSettingValue())
    }

    /**
     * Re-reads the address, so a value changed while in this state is displayed.
     */
    override fun stop() {
        super.stop()
        destinationView.setDeatinationAddress(ControlPanelManager.instance.getOrderSettingValue())
    }

    override fun setState(nextState: IStateController.State) {
        super.setState(nextState)
        destinationView.visibility = View.GONE
    }
}
