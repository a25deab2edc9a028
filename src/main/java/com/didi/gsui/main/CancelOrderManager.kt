/*
 * Runs the driver-side cancel flow for an order. It fetches the cancel reasons for the order,
 * stores the response, and then either sends the cancel request directly or opens a screen for the
 * driver. Its state lives in this singleton and is shared across calls: startCancel marks a cancel
 * as pending, the reason listener stores the response, and routeCancel reads both to pick a path.
 * A successful cancel request is announced by posting a CancelTripFromPushAction on the default
 * EventBus. CancelOrderModel events start the same flow, but only between registerEventBus and
 * unregisterEventBus.
 */
package com.didi.gsui.main

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.gsui.orderflow.tripend.cancel.TripCancelReasonApi
import com.didi.gsui.orderflow.tripend.model.TripGetCancelReasonResponse
import com.didi.gsui.orderflow.tripend.tripcancel.TripCancelReasonActivity
import com.didi.util.OmegaEventTracker
import com.didichuxing.driver.helper.OrderCallHelper
import com.didichuxing.driver.model.CancelOrderModel
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper
import com.didichuxing.driver.orderflow.common.net.legacy.OrderCardClient
import com.didichuxing.driver.orderflow.common.net.model.NSeriesOrderCancelResponse
import com.didichuxing.driver.sdk.DriverApplication
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.TripFlowState
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.order.broad.BroadOrderConfig
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 取消订单管理类
 */
object CancelOrderManager {
    /**
     * Only read together with cancelPending: when a cancel is pending and this is false, a
     * response whose errno is not 10001 leads to the cancel being sent without opening the reason
     * screen.
     */
    private var showReasonDialog = true
    /**
     * Set by startCancel and cleared by startCancelFlow; routeCancel sends the cancel request
     * directly only while this is true.
     */
    private var cancelPending = false
    private var cancelled = false
    /**
     * Holds the last non-null reason response. It is replaced on every successful fetch and never
     * cleared here, so isReasonRequired reflects the most recent order fetched.
     */
    var cancelReasonResponse: TripGetCancelReasonResponse? = null

    var cancelType = ""
        private set

    fun isReasonRequired(): Boolean {
        // False when no response has been stored yet; only errno 10001 counts.
        return cancelReasonResponse != null && cancelReasonResponse!!.errno == 10001
    }

    fun isCancelled(): Boolean {
        return cancelled
    }

    fun setCancelled(cancel: Boolean) {
        this.cancelled = cancel
    }

    fun startCancel(showDialog: Boolean, oid: String?, type: String?, channel: String) {
        // startCancelFlow clears cancelPending, so the two flags are assigned after it;
        // routeCancel, run from the reason listener, reads the values set here.
        startCancelFlow(oid, type ?: "", channel)
        showReasonDialog = showDialog
        cancelPending = true
    }

    fun startCancelFlow(oid: String?, type: String, channel: String) {
        cancelType = type
        if (oid != null) {
            RawActivity.getTopActivity()?.let { OrderStatusHelper.showLoading(it) }
            cancelPending = false
            // True only when this oid matches the serial order id from BroadOrderConfig; every
            // other order resets the flag to false.
            setCancelled(TextUtils.equals(BroadOrderConfig.getInstance().serialOrderId, oid))
            TripCancelReasonApi.getCancelReasonList(oid, object : ResponseListener<TripGetCancelReasonResponse> {
                override fun onSuccess(cancelReasonTag: String?, cancelReasonResponse: TripGetCancelReasonResponse?) {
                    OrderStatusHelper.hideLoading()
                    // The third argument is false only when the response errno is 10001; a null
                    // response reports true.
                    OmegaEventTracker.reportDriverCancelOrder(oid, type, cancelReasonResponse?.errno != 10001)
                    if (cancelReasonResponse != null) {
                        CancelOrderManager.cancelReasonResponse = cancelReasonResponse
                        routeCancel(oid, channel)
                    } else {
                        val intent = Intent(TripFlowState.ACTION_CANCEL_FAILED)
                        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent)
                        ToastUtils.showInfo(R.string.network_err)
                    }
                }

                override fun onError(cancelReasonTag: String?, response: NBaseResponse?) {
                    OrderStatusHelper.hideLoading()
                    OmegaEventTracker.reportDriverCancelOrder(oid, type, true)
                    ToastUtils.showInfo(R.string.network_err)
                    val intent = Intent(TripFlowState.ACTION_CANCEL_FAILED)
                    LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent)
                }
            })
        } else {
            // No request is sent for a null oid, so there is no reason response to read.
            OmegaEventTracker.reportDriverCancelOrder(oid, type, true)
        }
    }

    /**
     * 选择跳取消/原因页
     */
    private fun routeCancel(oid: String, channel: String) {
        // There are four outcomes. If errno is not 10001, a pending cancel with no dialog is sent
        // at once, and anything else opens TripCancelReasonActivity. If errno is 10001, a pending
        // cancel is also sent at once, and otherwise the flow goes to
        // OrderCallHelper.checkCancelOrder. For example, startCancel(false, ...) with errno 0 goes
        // straight to requestCancelOrder.
        if (!isReasonRequired()) {
            if (cancelPending && !showReasonDialog) {
                requestCancelOrder(oid, cancelType, channel)
            } else {
                // Falls back to the application's current activity when no activity is resumed; if
                // neither exists, nothing happens and no failure is broadcast.
                val currentActivity = RawActivity.getResumedActivity() as Activity? ?: DriverApplication.getInstance().getCurrentActivity()
                if (currentActivity != null) {
                    val intent = Intent(currentActivity, TripCancelReasonActivity::class.java)
                    intent.putExtra("params_oid", oid)
                    intent.putExtra("channel", channel)
                    currentActivity.startActivity(intent)
                }
            }
        } else {
            if (cancelPending) {
                requestCancelOrder(oid, cancelType, channel)
            } else {
                val currentActivity = RawActivity.getResumedActivity() as Activity? ?: DriverApplication.getInstance().getCurrentActivity()
                if (currentActivity != null) {
                    OrderCallHelper.getInstance().checkCancelOrder(currentActivity, oid, cancelType, channel)
                }
            }
        }
    }

    private fun requestCancelOrder(oid: String, type: String, channel: String) {
        // The cancel is sent through reassignOrder, using the type stored in cancelType.
        OrderCardClient().reassignOrder(oid, type, object : ResponseListener<NSeriesOrderCancelResponse> {
            override fun onError(errmsg: String?, bResponse: NBaseResponse?) {
                ToastUtils.showInfo(bResponse?.errmsg)
            }

            override fun onSuccess(reassignOrderTag: String?, response: NSeriesOrderCancelResponse?) {
                // A null success response posts nothing; errors only show the server message as a
                // toast.
                if (response != null) {
                    // The pid is fixed at -1 for cancels started here.
                    EventBus.getDefault().post(CancelTripFromPushAction(response, oid, -1, channel))
                }
            }
        })
    }

    data class CancelTripFromPushAction(val cancelResponse: NSeriesOrderCancelResponse, val oid: String, val pid: Int, val channel: String)

    /**
     * Delivered only while registered through registerEventBus. The flow runs with an empty type,
     * and because startCancelFlow clears cancelPending, it ends in a screen rather than a direct
     * request.
     */
    @Subscribe
    fun onCancelOrder(model: CancelOrderModel?) {
        model?.let {
            startCancelFlow(it.oid, "", it.channel)
        }
    }

    fun registerEventBus() {
        // The isRegistered check makes repeated calls harmless, since EventBus rejects a second
        // register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
