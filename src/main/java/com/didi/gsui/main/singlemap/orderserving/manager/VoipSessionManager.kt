/*
 * Opens a VoIP session for the current order once dismiss() is called while that order is in
 * status 1 or 2 and VoIP is available. It keeps a local receiver on action_order_status_changed
 * until the order reaches status 4; then the session stops and the receiver unregisters itself.
 * release() stops the session and unregisters the receiver whether or not either was started.
 */
package com.didi.gsui.main.singlemap.orderserving.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.service_api.bubble.BubbleWindow
import com.didiglobal.service_api.voip.VoipServiceManager

@AutoRegister
class VoipSessionManager : BubbleWindow {

    /**
     * Kept so that release() and the receiver itself can unregister the same instance that was
     * registered.
     */
    private var orderStatusReceiver: BroadcastReceiver? = null

    // 订单状态为1或2时开启会话并监听订单状态变化
    override fun dismiss() {
        val currentOrder = OrderManager.getInstance().currentOrder
        if (currentOrder != null && !currentOrder.isVoipUnavailable() &&
            (currentOrder.mStatus == 1 || currentOrder.mStatus == 2)
        ) {
            registerOrderStatusReceiver()
            VoipServiceManager.getInstance().startSession(currentOrder.voipSessionId)
        }
    }

    override fun release() {
        VoipServiceManager.getInstance().stopSession()
        unregisterOrderStatusReceiver()
    }

    private fun registerOrderStatusReceiver() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null && intent.action == "action_order_status_changed") {
                    val bundleExtra = intent.getBundleExtra("parameter_status_changed_bundle")
                    // 订单状态变为4时结束会话
                    if ((bundleExtra?.getInt("parameter_order_change_status", -1) ?: -1) == 4) {
                        VoipServiceManager.getInstance().stopSession()
                        unregisterOrderStatusReceiver()
                    }
                }
            }
        }
        // The receiver is stored even when no application context is available and nothing was
        // registered.
        val applicationContext = DriverApplication.getInstance().applicationContext
        if (applicationContext != null) {
            LocalBroadcastManager.getInstance(applicationContext)
                .registerReceiver(receiver, IntentFilter("action_order_status_changed"))
        }
        orderStatusReceiver = receiver
    }

    private fun unregisterOrderStatusReceiver() {
        val receiver = orderStatusReceiver
        if (receiver != null) {
            val applicationContext = DriverApplication.getInstance().applicationContext
            if (applicationContext != null) {
                LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(receiver)
            }
        }
    }

    override fun show(context: Context) {
    }
}
