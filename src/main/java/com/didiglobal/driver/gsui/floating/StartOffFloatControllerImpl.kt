/*
 * Keeps a floating start-off button's enabled look in step with the driver going on or off duty.
 * show() builds the button's config, displays it, and then subscribes to two sources: the car
 * status listener and local broadcasts for start-off success and car-off. Both sources feed
 * updateFloatStatus(), which flips the view between its online and offline images. onResume()
 * detaches both subscriptions that show() attached, so their order of calls decides whether
 * updates arrive.
 */
package com.didiglobal.driver.gsui.floating

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.didichuxing.driver.app.BaseApplication
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.SwitchControllerService
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.au.R
import com.didiglobal.driver.biz.car.CarStatusManager
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager
import com.didiglobal.driverfloatingwindows.FloatConfig
import com.garvidor.didi.util.ScreenUtils

class StartOffFloatControllerImpl: AbstractFloatWindowController() {
    private val tag = "StartOffFloatControllerImplOpt"

    companion object{
        private val ACTION_CAR_STATUS_OFF = "action_car_status_off"
        private val ACTION_START_OFF_SUCCESS = "action_start_off_success"

    }


    /**
     * onEnabledChanged passes its flag through unchanged, while onActiveChanged is inverted. For
     * example, active=true disables the button.
     */
    private val carStatusListener = object : SwitchControllerService.StateListener {
        override fun onEnabledChanged(newEnabled: Boolean) {
            DriverLogger.getInstance().d3(tag, "do request 出车 $newEnabled")
            updateFloatStatus(newEnabled)
        }

        override fun onActiveChanged(newActive: Boolean) {
            DriverLogger.getInstance().d3(tag, "do request 收车 $newActive")
            updateFloatStatus(!newActive)
        }
    }

    /**
     * Only the two actions added to the filter in show() are handled. Any other or null action
     * falls through the when and is ignored.
     */
    private val startOffReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            when(intent?.action){
                ACTION_START_OFF_SUCCESS -> {
                    // 出车成功
                    DriverLogger.getInstance().d3(tag, "onReceive 出车")
                    updateFloatStatus(true)
                }
                ACTION_CAR_STATUS_OFF ->{
                    // 收车
                    DriverLogger.getInstance().d3(tag, "onReceive 收车")
                    updateFloatStatus(false)
                }
            }
        }

    }

    override fun isAvailable(): Boolean {
        return true
    }

    /**
     * The enable checker lets the float manager pick the normal or unable image from the online
     * state of CarStatusManager2. The size is 68dp converted to pixels.
     */
    override fun show() {
        val config = FloatConfig.newBuilder()
                .setOn(true)
                .setNormalImage(R.drawable.icon_float_start_off_online)
                .setUnableImage(R.drawable.icon_float_start_off_offline)
                .setSizePixel(ScreenUtils.dpToPx(68f))
                .setEnableChecker(FloatEnabledCondition())
                .build()
        // The config is set before showFloatWindow() so the window is drawn with these images and
        // this size.
        DriverFloatViewManager.getInstance(BaseApplication.getApplication()).setConfig(config)

        showFloatWindow()

        CarStatusManager.getInstance().addListener(carStatusListener)

        // 注册出车收车的广播
        (DriverApplication.getInstance().baseContext)?.run {
            val intentFilter = IntentFilter()
            intentFilter.addAction(ACTION_CAR_STATUS_OFF)
            intentFilter.addAction(ACTION_START_OFF_SUCCESS)
            LocalBroadcastManager.getInstance(this).registerReceiver(startOffReceiver, intentFilter)
        }
    }

    /**
     * Removes the listener and unregisters the receiver that show() added, using the same base
     * context lookup.
     */
    override fun onResume() {
        super.onResume()
        CarStatusManager.getInstance().removeListener(carStatusListener)
        (DriverApplication.getInstance().baseContext)?.run {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(startOffReceiver)
        }
    }

    fun updateFloatStatus(isEnabled: Boolean){
        // With no base context the update is dropped silently rather than creating the manager.
        val baseContext = DriverApplication.getInstance().baseContext ?: return
        DriverFloatViewManager.getInstance(baseContext).setFloatViewEnable(isEnabled)
    }
}
