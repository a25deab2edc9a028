/*
 * Shows the dispatch title and the remaining wait while DispatchStartOffManager reports a positive
 * wait time. A main-thread handler rewrites the time text every 2 s while the wait lasts. Once the
 * wait ends, it asks ControlPanelStateManager to refresh so another state can take over. setState
 * starts the ticking, and requestState stops it and hides both texts.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.startoff.v2

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.didiglobal.driver.au.R
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.ControlPanelStateManager
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.ControlPanelView
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.IStateController
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.startoff.StartOffStateController
import com.didiglobal.driver.home.style.ViewStyles

class StartOffV2TimerController(view: ControlPanelView) : StartOffStateController(view) {
    /**
     * Message 1 reposts itself every 2 s only while isActive holds. The last tick therefore
     * updates nothing and triggers the refresh instead.
     */
    private val tickHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            refreshTimeText()
            if (isActive()) {
                sendEmptyMessageDelayed(1, 2000L)
            }
        }
    }

    override fun isActive(): Boolean {
        return DispatchStartOffManager.getInstance().hasWaitTime()
    }

    override fun setState(lastState: IStateController.State) {
        super.setState(lastState)
        resetTextStyle()
        tickHandler.removeMessages(1)
        // Any queued tick is removed first, so entering the state repeatedly keeps a single 2 s
        // loop.
        tickHandler.sendEmptyMessageDelayed(1, 2000L)
    }

    private fun resetTextStyle() {
        secondaryText.visibility = View.VISIBLE
        descriptionText.visibility = View.VISIBLE
        secondaryText.text = DispatchStartOffManager.getInstance().getText()
        descriptionText.text = DispatchStartOffManager.getInstance().getTimeText()
        ViewStyles.setTextStyle(secondaryText, R.color.color_gray_e, R.color.color_gray_e_night)
        ViewStyles.setTextStyle(descriptionText, R.color.color_gray_e, R.color.color_gray_e_night)

    }

    override fun requestState(nextState: IStateController.State) {
        super.requestState(nextState)
        // Cancelling here stops a queued tick from rewriting text or refreshing the panel after
        // this state has been left.
        tickHandler.removeMessages(1)
        secondaryText.visibility = View.GONE
        descriptionText.visibility = View.GONE
    }

    override fun stop() {
        super.stop()
        resetTextStyle()
    }
    private fun refreshTimeText(){
        if(isActive()){
            descriptionText.text = DispatchStartOffManager.getInstance().getTimeText()
        }else{
            // With no wait left, the panel manager chooses a new state rather than this controller
            // showing a stale time.
            ControlPanelStateManager.lazyInstance.refresh()
        }
    }

    override fun getStateValue(): Int {
        return 6
    }
}
