/*
 * Shows the staying-area label and the remaining stay time, and keeps the time current with a
 * main-looper handler that reposts message 1 every 2000 ms. setLastState fills in the texts and
 * starts this cycle. setState cancels it and hides the texts, and stop fills the texts in again.
 * Each tick rereads the time while fences exist. Once they are gone, it calls refreshCurrent on
 * the manager and posts no further tick.
 */
package com.didiglobal.driver.component.controlpanelnew.controller.panelstates

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.didiglobal.driver.au.R
import com.didiglobal.driver.component.controlpanelnew.ControlPanelView
import com.didiglobal.driver.component.controlpanelnew.controller.IStateController
import com.didiglobal.driver.component.controlpanelnew.ControlPanelManager
import com.didiglobal.driver.component.stayingarea.StayingAreaManager

class StayingAreaStateController(controlPanelView: ControlPanelView) : StartOffController(controlPanelView) {

    override fun getStateCode(): Int = 6

    override fun isConnected(): Boolean = StayingAreaManager.getInstance().hasFences()

    override fun setLastState(state: IStateController.State) {
        super.setLastState(state)
        centerText2.visibility = View.VISIBLE
        descriptionText.visibility = View.VISIBLE
        centerText2.text = controlPanel.context.getText(R.string.GDriver_Area_Stay_area_CPwt)
        descriptionText.text = StayingAreaManager.getInstance().formatRestTime()
        // Removing any pending message 1 first stops repeated setLastState calls from starting a
        // second refresh cycle alongside the first.
        delayHandler.removeMessages(1)
        delayHandler.sendEmptyMessageDelayed(1, 2000)
    }

    override fun setState(state: IStateController.State) {
        super.setState(state)
        delayHandler.removeMessages(1)
        descriptionText.visibility = View.GONE
        centerText2.visibility = View.GONE
    }

    override fun stop() {
        super.stop()
        centerText2.visibility = View.VISIBLE
        descriptionText.visibility = View.VISIBLE
        centerText2.text = controlPanel.context.getText(R.string.GDriver_Area_Stay_area_CPwt)
        descriptionText.text = StayingAreaManager.getInstance().formatRestTime()
    }

    /**
     * When no fences remain, the time text is left as it is, and refreshCurrent is asked to update
     * the panel instead.
     */
    private fun resetTexts() {
        if (isConnected()) {
            descriptionText.text = StayingAreaManager.getInstance().formatRestTime()
        } else {
            ControlPanelManager.instance.refreshCurrent()
        }
    }

    private val delayHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            resetTexts()

            if (isConnected()) {
                // 驻留区剩余时间刷新间隔 2秒
                sendEmptyMessageDelayed(1, 2000)
            }
        }
    }

}
