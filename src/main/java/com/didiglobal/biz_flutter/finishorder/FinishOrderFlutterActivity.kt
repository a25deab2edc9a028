/*
 * Hosts the trip-complete Flutter page and closes it in response to local order broadcasts.
 * onCreate sets the orientation, reads the order id from the launch arguments and registers the
 * receiver, and onDestroy unregisters it. The receiver first records each broadcast as a span in
 * the flutter_finish trace. It then finishes the page or shows a tip, depending on the action.
 */
package com.didiglobal.biz_flutter.finishorder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.flutter.nacho.NachoFlutterActivity
import com.didiglobal.biz_flutter.flag.impl.FlagUniNativeImpl
import com.didiglobal.driver.core.TripFlowState
import com.didiglobal.driver.order.filter.FilterSwitch
import com.didiglobal.lambo.b.trace.TraceManager
import com.didiglobal.service_api.bridge.MessagePresenterWrapper

/**
 * 行程完成页
 *
 * @ClassName FinishOrderFlutterActivity
 */
class FinishOrderFlutterActivity : NachoFlutterActivity(), FilterSwitch {
    val canceledAction = "action_order_canceled_by_driver"
    /**
     * Stays empty unless the "oid" argument is present and non-null; a numeric 123, for example,
     * becomes "123".
     */
    var orderId: String = ""
        private set

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            TraceManager.getInstance().getTrace("flutter_finish")?.run {
                this.newSpanBuilder()?.run {
                    intent?.action?.let { name(it) }
                    this.build()?.run { this.finish() }
                }
            }
            when (intent?.action) {
                canceledAction -> {
                    intent.getStringExtra("params_oid")?.run {
                        // Only a cancel for this page's own order closes it; with orderId "123", a
                        // broadcast carrying "456" is ignored.
                        if (this == orderId) {
                            // return leaves onReceive, so an activity that is already closing is
                            // not finished twice.
                            if (isFinishing || isDestroyed) {
                                return
                            }
                            finish()
                        }
                    }
                }
                // These actions close the page whatever order they name.
                TripFlowState.finishAction, "action_order_status_error" -> {
                    if (isFinishing || isDestroyed) {
                        return
                    }
                    finish()
                }
                TripFlowState.cancelAction -> {
                    MessagePresenterWrapper.getInstance().showTip(intent?.action!!)
                }
            }
        }
    }

    protected fun registerOrderReceiver() {
        val filter = IntentFilter()
        filter.addAction(canceledAction)
        filter.addAction(TripFlowState.finishAction)
        filter.addAction("action_order_status_error")
        filter.addAction(TripFlowState.cancelAction)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(receiver, filter)
    }

    protected fun unregisterOrderReceiver() {
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(receiver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android 8.0 rejects a fixed orientation on translucent activities, and this page is
        // launched with a transparent background, so only that level leaves it unspecified; it is
        // set before super.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)

        if (getArguments().containsKey("oid") && getArguments().get("oid") != null) {
            orderId = getArguments().get("oid").toString()
        }
        registerOrderReceiver()
    }

    /**
     * The FilterSwitch state mirrors the FlagUniNativeImpl flag.
     */
    override fun isEnabled() = FlagUniNativeImpl.instance.isEnabled()
    override fun onDestroy() {
        unregisterOrderReceiver()
        super.onDestroy()
    }
}
