/*
 * Shows the searching label and the manager's subtitle, and counts as connected only while that
 * subtitle is non-empty (TextUtils.isEmpty treats null as empty). setLastState and stop both make
 * the center and description texts visible. setState hides them again.
 */
package com.didiglobal.driver.component.controlpanelnew.controller.panelstates

import android.text.TextUtils
import android.view.View
import com.didiglobal.driver.au.R
import com.didiglobal.driver.component.controlpanelnew.ControlPanelView
import com.didiglobal.driver.component.controlpanelnew.controller.IStateController
import com.didiglobal.driver.component.controlpanelnew.ControlPanelManager

class SearchingStateController(controlPanelView: ControlPanelView) : StartOffController(controlPanelView) {

    override fun getStateCode(): Int = 3

    override fun isConnected(): Boolean = !TextUtils.isEmpty(ControlPanelManager.instance.getSubtitle())

    override fun setLastState(state: IStateController.State) {
        super.setLastState(state)
        centerText2.visibility = View.VISIBLE
        descriptionText.visibility = View.VISIBLE
        descriptionText.text = ControlPanelManager.instance.getSubtitle()
    }

    override fun setState(state: IStateController.State) {
        super.setState(state)
        descriptionText.visibility = View.GONE
        centerText2.visibility = View.GONE
    }

    /**
     * Unlike setLastState, stop also writes the searching label and rereads the subtitle, so both
     * texts are filled in again after super.stop runs.
     */
    override fun stop() {
        super.stop()
        centerText2.visibility = View.VISIBLE
        centerText2.text = centerText2.context.getString(R.string.homepage_setting_searching)
        descriptionText.visibility = View.VISIBLE
        descriptionText.text = ControlPanelManager.instance.getSubtitle()
    }

}
