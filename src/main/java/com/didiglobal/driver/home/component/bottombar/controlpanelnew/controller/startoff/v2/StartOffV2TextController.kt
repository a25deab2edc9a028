/*
 * Shows the dispatch title in the panel's center text while DispatchStartOffManager reports it as
 * displayable, meaning a title with no wait time. Entering this state shows the center text, and
 * leaving it hides the text again.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.startoff.v2

import android.view.View
import android.widget.TextView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.ControlPanelView
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.IStateController
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.startoff.StartOffStateController
import com.didiglobal.driver.home.style.ViewStyles

class StartOffV2TextController(view: ControlPanelView) : StartOffStateController(view) {
    private val centerTextView: TextView = view.findViewById(R.id.center_multi_text)
    override fun isActive(): Boolean {
        return DispatchStartOffManager.getInstance().isDisplayable
    }

    override fun setState(lastState: IStateController.State) {
        super.setState(lastState)
        centerTextView.setVisibility(View.VISIBLE)
        resetTextStyle()
    }

    override fun start() {
        super.start()
        resetTextStyle()
    }

    override fun stop() {
        super.stop()
        resetTextStyle()
    }

    private fun resetTextStyle() {
        // The text and colors are written only while the view is visible. Calling start or stop
        // after requestState has hidden the view leaves it unchanged.
        if (centerTextView.getVisibility() == View.VISIBLE) {
            centerTextView.setText(
                DispatchStartOffManager.getInstance().getText()
            )
            ViewStyles.setTextStyle(centerTextView, R.color.color_gray_e, R.color.color_gray_e_night)
        }
    }

    override fun requestState(nextState: IStateController.State) {
        super.requestState(nextState)
        // The view is hidden after the superclass handles the transition, so the next state starts
        // without this text on screen.
        centerTextView.setVisibility(View.GONE)
    }

    override fun getStateValue(): Int {
        return 0
    }
}
