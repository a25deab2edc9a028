/*
 * Shows a popup tip above an anchor view and limits how many times it appears per device, using a
 * counter kept in driver preferences. show defers by subscribing to EventBus until the new-guide
 * flag is set or a GuideViewEvent arrives. It then displays the tip and schedules hide after a
 * delay. hide dismisses the tip and drops only the subscription this instance made. The cap and
 * the duration come from an experiment toggle's parameters, falling back to 5 times and 5 seconds.
 */
package com.didiglobal.driver.component.controlpanelnew

import android.content.Context
import android.view.View
import com.didi.sdk.util.ThreadUtil
import com.didichuxing.apollo.sdk.ApolloExperiment
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.sdk.app.SessionInfo
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.event.GuideViewEvent
import com.didiglobal.driver.core.gsui.main.BaseHomePageActivity
import com.didiglobal.driver.preference.DriverPreferences
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.ui.tips.TipsPopupWindow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class EndOffTipsController(private val anchorView: View?, private val context: Context?) {
    private var tipsPopupWindow: TipsPopupWindow? = null
    /**
     * Set once the cap is reached; after that, show returns without reading preferences again.
     */
    private var increased: Boolean = false
    /**
     * The device id in the key keeps the count per device.
     */
    private val keyTipsTimes = "driver_endoff_tips_times" + SessionInfo.getInstance().deviceId
    private val experiment = ApolloSdk.getToggle("global_driver_end_off_tips", false)
    fun show() {
        // Being registered means show has already deferred once, so the GuideViewEvent that calls
        // show again passes this check while the subscription is live.
        if (DriverPreferences.getInstance().isShowNewGuideView || EventBus.getDefault().isRegistered(this)) {
            if (anchorView == null || context == null) {
                return
            }
            if (increased) {
                return
            }
            // Any earlier popup is dismissed before a new one is made, so at most one is held.
            dismissTipsPopupWindow()
            val maxShowTimes = getTipsMaxShowTimes(experiment)
            val times = DriverPreferences.getInstance()?.getInt(keyTipsTimes, 0) ?: 0
            // Example: with the default cap 5 and a stored count of 4, the tip shows and the count
            // becomes 5. The next call finds 5 < 5 false and sets increased.
            if (times < maxShowTimes) {
                try {
                    showTipsPopupWindow(times)
                    ThreadUtil.postDelayed({
                        hide()
                    }, getTipsShowTime(experiment))
                } catch (e: Exception) {
                }
            } else {
                //tips show beyond times
                increased = true
            }
            return
        } else {
            isRegisterEventBus = true
            EventBus.getDefault().register(this)
        }
    }

    fun hide() {
        dismissTipsPopupWindow()
        // Only a subscription made by show is removed, and the flag is cleared before
        // unregistering.
        if (isRegisterEventBus && EventBus.getDefault().isRegistered(this)) {
            isRegisterEventBus = false
            EventBus.getDefault().unregister(this)
        }
    }

    private fun showTipsPopupWindow(times: Int) {
        // The popup and the count increment happen only for a live home-page activity, so other
        // contexts neither show the tip nor use up a showing.
        if (context is BaseHomePageActivity && !context.isDestroyed) {
            tipsPopupWindow = TipsPopupWindow(context)
            tipsPopupWindow?.setOnTipClickListener()
            tipsPopupWindow?.setText(TextUtil.getString(R.string.main_control_end_off_tips_txt))
            tipsPopupWindow?.setOutsideTouchable(false)
            tipsPopupWindow?.showAboveEnd(anchorView, 0, 0)
            // increase tips show times
            val prefs = DriverPreferences.getInstance()
            prefs?.putInt(keyTipsTimes, times + 1)
        }
    }

    private fun getTipsMaxShowTimes(experiment: ApolloExperiment?): Int {
        // default tips show times
        var tipsMaxTime = 5
        experiment?.let {
            tipsMaxTime = it.experiment.getParam<Int>("tip_times", 5)
        }
        return tipsMaxTime
    }

    private fun getTipsShowTime(experiment: ApolloExperiment?): Long {
        // default show tips time
        var time = 5L
        experiment?.let {
            // The parameter is in seconds and is converted to milliseconds below, so 5 gives 5000.
            time = it.experiment.getParam<Int>("tip_show_time", 5).toLong()
        }
        return time * 1000L
    }

    fun isTipsShowing(): Boolean {
        return tipsPopupWindow?.isShowing ?: false
    }

    private fun dismissTipsPopupWindow() {
        try {
            tipsPopupWindow?.dismiss()
        } catch (e: Exception) {

        }
    }

    private var isRegisterEventBus: Boolean = false

    @Subscribe
    fun showPopup(event: GuideViewEvent) {
        show()
    }

}
