/*
 * Shows a countdown before the panel settles into the plain START_OFF view, reusing
 * StartOffController's ripple and text views. Per-driver ComfortStartOffInfo is cached in a
 * companion map keyed by the current driverId and loaded lazily from DriverPreferences by getData.
 * Its shown flag makes each countdown display once. isConnected allows this state only when the
 * comfort waiting type is 1 and a countdown exists that has not been shown. On entry the remaining
 * time is drawn and a CountDownTimer ticks every 100 ms; on finish the data is marked shown and
 * the manager moves to START_OFF.
 */
package com.didiglobal.driver.component.controlpanelnew.controller.panelstates

import android.os.CountDownTimer
import android.view.View
import com.didiglobal.driver.apollo.ApolloSwitches
import com.didiglobal.driver.au.R
import com.didiglobal.driver.component.controlpanelnew.ControlPanelManager
import com.didiglobal.driver.component.controlpanelnew.ControlPanelView
import com.didiglobal.driver.component.controlpanelnew.controller.IStateController
import com.didiglobal.driver.core.ui.setTextColorRes
import com.didiglobal.driver.online.ComfortStartOffInfo
import com.didiglobal.driver.preference.DriverPreferences
import kotlin.math.roundToLong

class CountdownController(controlPanel: ControlPanelView) : StartOffController(controlPanel) {

    companion object {

        /**
         * Lives in the companion, so entries outlast controller instances, with one entry per
         * driverId.
         */
        private val onlineDataMap: MutableMap<String, ComfortStartOffInfo> = LinkedHashMap()

        private fun currentKey(): String = DriverPreferences.getInstance().driverId

        fun clearRunning() {
            onlineDataMap[currentKey()]?.setShown(false)
        }

        fun getData(): ComfortStartOffInfo {
            if (onlineDataMap[currentKey()] != null) {
                return onlineDataMap[currentKey()]!!
            }
            val saved = DriverPreferences.getInstance().comfortStartOffData
            // The fallback goes through updateData, so the loaded or empty info is stored and
            // later calls return that same object.
            return if (saved == null) updateData(ComfortStartOffInfo()) else updateData(saved)
        }

        fun updateData(info: ComfortStartOffInfo): ComfortStartOffInfo {
            val existed = onlineDataMap[currentKey()]
            if (existed != null) {
                // Copies the shown flag onto replacement info, so fresh data does not replay a
                // countdown already shown for this driver.
                info.setShown(existed.isShown())
            }
            onlineDataMap[currentKey()] = info
            return info
        }
    }

    private var countdownTimer: CountDownTimer? = null

    override fun getStateCode(): Int {
        return 5
    }

    override fun isConnected(): Boolean {
            if (getComfortWaitingType() != 1) {
                return false
            }
            val data = getData()
            return data.hasCountdown() && !data.isShown()
        }

    fun getComfortWaitingType(): Int {
        val type = ApolloSwitches.getInstance().comfortWaitingTimeType
        // Any value other than 1 or 2 is treated as 0.
        return if (type == 1 || type == 2) {
            type
        } else
            0
    }

    override fun setLastState(lastState: IStateController.State) {
        super.setLastState(lastState)
        showOnlineInfo()
        startCountdown()
    }

    override fun setState(nextState: IStateController.State) {
        super.setState(nextState)
        countdownTimer?.cancel()
        countdownTimer = null
        // Marks the countdown as consumed even when the state is left before the timer ends, so
        // isConnected returns false afterwards.
        onlineDataMap[currentKey()]!!.setShown(true)
        centerText1.visibility = View.GONE
        descriptionText.visibility = View.GONE
    }

    private fun showOnlineInfo() {
        val driverId = DriverPreferences.getInstance().driverId
        centerText1.let {
            it.text = formatCountdown((onlineDataMap[driverId]!!.countdownTime * 1000).toLong())
            it.visibility = View.VISIBLE
            it.setTextColorRes(R.color.global_homepage_control_panel_green)
        }

        descriptionText.let {
            it.text = onlineDataMap[driverId]!!.countdownDescription
            it.visibility = View.VISIBLE
            it.setTextColorRes(R.color.global_homepage_control_panel_green)
        }
    }

    private fun startCountdown() {
        val driverId = DriverPreferences.getInstance().driverId
        val data = onlineDataMap[driverId]!!
        countdownTimer?.cancel()
        // countdownTime is in seconds; for example, 90 becomes a 90000 ms timer ticking every 100
        // ms.
        countdownTimer = object : CountDownTimer((data.countdownTime * 1000).toLong(), 100) {
            override fun onFinish() {
                onlineDataMap[currentKey()]!!.setShown(true)
                ControlPanelManager.instance.setState(IStateController.State.START_OFF)
            }

            override fun onTick(millisUntilFinished: Long) {
                centerText1.text = formatCountdown(millisUntilFinished)
            }
        }
        countdownTimer!!.start()
    }

    private fun formatCountdown(time: Long): String {
        // Rounds to whole seconds before splitting: 89600 ms gives 89.6 s, rounded to 90, which
        // formats as "01 : 30".
        val seconds = time.toDouble() / 1000
        val minute = seconds.roundToLong() / 60
        val s = seconds.roundToLong() % 60
        val minuteStr = String.format("%02d", minute)
        val secondStr = String.format("%02d", s)
        return "$minuteStr : $secondStr"
    }
}
