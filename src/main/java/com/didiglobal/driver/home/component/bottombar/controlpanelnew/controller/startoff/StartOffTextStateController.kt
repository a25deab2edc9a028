/*
 * START_OFF variant that adds a primary text line on top of the base ripple handling. It shows
 * that line with day and night gray colors on entry and hides it on every exit.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.startoff

import android.view.View
import com.didiglobal.driver.au.R
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.ControlPanelView
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.IStateController
import com.didiglobal.driver.home.style.ViewStyles

class StartOffTextStateController internal constructor(controlPanelView: ControlPanelView) :
    StartOffStateController(controlPanelView) {

    /**
     * super runs first, so the ripple and panel are visible before the text appears.
     */
    override fun setState(lastState: IStateController.State) {
        super.setState(lastState)
        showPrimaryText()
    }

    /**
     * The text is hidden for any requested state, START_OFF included, after super has reset its
     * alpha and translation.
     */
    override fun requestState(nextState: IStateController.State) {
        super.requestState(nextState)
        primaryText.visibility = View.GONE
    }

    private fun showPrimaryText() {
        primaryText.visibility = View.VISIBLE
        ViewStyles.setTextStyle(primaryText, R.color.color_gray_e, R.color.color_gray_e_night)
    }
}
