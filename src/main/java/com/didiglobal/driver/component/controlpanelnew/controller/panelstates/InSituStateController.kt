/*
 * Shows the in-situ title and subtitle in the panel's shared center and description text views, in
 * the in-situ color, when setLastState is called, and hides both views again on setState. It also
 * reports a hot-zone show event through OmegaUtil. The inSituShown flag links the two calls:
 * setLastState reports only while the flag is false, and setState clears it so that the next
 * setLastState reports again.
 */
package com.didiglobal.driver.component.controlpanelnew.controller.panelstates

import android.view.View
import com.didiglobal.driver.au.R
import com.didiglobal.driver.component.controlpanelnew.ControlPanelView
import com.didiglobal.driver.component.controlpanelnew.controller.IStateController
import com.didiglobal.driver.component.controlpanelnew.ControlPanelManager
import com.didiglobal.driver.core.ui.setTextColorRes
import com.didiglobal.driver.util.OmegaUtil

class InSituStateController(controlPanelView: ControlPanelView) : StartOffController(controlPanelView) {

    /**
     * Set once the hot-zone show has been tracked, so repeated setLastState calls with no setState
     * between them report only one event.
     */
    private var inSituShown = false

    override fun getStateCode(): Int = 2

    override fun isConnected(): Boolean = ControlPanelManager.instance.isStartOffEnable()

    override fun setLastState(state: IStateController.State) {
        super.setLastState(state)
        resetTexts()

        if (!inSituShown) {
            OmegaUtil.trackHotZoneShow()
            inSituShown = true
        }
    }

    override fun setState(state: IStateController.State) {
        super.setState(state)
        inSituShown = false
        centerText1.visibility = View.GONE
        descriptionText.visibility = View.GONE
    }

    private fun resetTexts() {

        centerText1.apply {
            text = context.getString(R.string.map_scheduling_in_situ_title)
            visibility = View.VISIBLE
            setTextColorRes(R.color.global_homepage_control_panel_in_situ_color)
        }
        descriptionText.apply {
            text = context.getString(R.string.map_scheduling_in_situ_sub_title)
            visibility = View.VISIBLE
            setTextColorRes(R.color.global_homepage_control_panel_in_situ_color)
        }
    }
}
