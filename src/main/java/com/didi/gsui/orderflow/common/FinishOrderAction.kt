/*
 * Asks OrderServingClient to finish one order's trip and reacts on the given activity. start
 * stores the caller's bundle. requestFinish copies it into a map and stores that map back in the
 * bundle before calling finishTrip. Success and trip end share one path: report events, call
 * DRouter on "/main/tripEnd" with the order id and any popup texts, dismiss a showing bubble, then
 * finish or notify the activity. Failure reports the error code and may show a toast.
 */
package com.didi.gsui.orderflow.common

import android.os.Bundle
import com.didi.drouter.api.DRouter
import com.didi.util.OmegaEventTracker
import com.didichuxing.driver.orderflow.IOrderServingCallbacks
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.orderflow.common.net.model.NFinishOrderResponse
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.service_api.bubble.BubbleManager2
import com.didi.apollo.switches.ApolloConfig
import com.didichuxing.driver.orderflow.listener.ServingCallback
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.RateLimitHelper
import com.garvidor.didi.util.ToastUtils
import java.util.HashMap

class FinishOrderAction(
    private val activity: RawActivity,
    private val order: NOrderInfo
) : BaseOrderFlow() {

    /**
     * Null until start. requestFinish swaps a null for an empty Bundle so the map entry always has
     * a bundle to go into.
     */
    private var params: Bundle? = null

    override fun start(bundle: Bundle?) {
        params = bundle
        requestFinish()
    }

    private fun requestFinish() {
        DriverLogger.getInstance().logFile2(">>>>logRequest>>>>")
        // Example: start(null) makes params an empty Bundle. The map stays empty but is still
        // stored, and finishTrip receives that same bundle.
        val requestParams = params ?: Bundle().also {
            params = it
        }
        val finishOrderBundle = HashMap<String, Any?>()
        // Null values become "". For example, {scene: null, key_finish_is_need_control: 0} becomes
        // {scene: "", key_finish_is_need_control: 0}. The copy finishes before the map is stored,
        // so the map never contains itself.
        for (key in requestParams.keySet()) {
            val value = requestParams[key]?:""
            finishOrderBundle[key] = value
        }
        // params and requestParams are the same object here, so the bundle given to finishTrip
        // also carries the map.
        params?.putSerializable("parameter_finish_order_bundle", finishOrderBundle)
        OrderServingClient.finishTrip(order, object : IOrderServingCallbacks.ITripEndCallback {
            override fun onFinishSuccess(response: NFinishOrderResponse?) {
                OrderServingClient.sendLoadingBroadcast()
                OmegaEventTracker.reportFinishRidePoorNet(order.mOrderId, 0)
                if (order.mComboType == 500) {
                    OmegaEventTracker.reportOpenRideFinishSuccess()
                }
                val bundle = Bundle()
                bundle.putString("params_oid", order.mOrderId)
                bundle.putInt("params_scene", 2)
                // Popup texts are added only when judgeInfo has hitRule 1 and isValid() is true.
                // The trip-end path passes null, so it never adds them.
                response?.judgeInfo?.takeIf { it.hitRule == 1 && it.isValid() }?.let { info ->
                    bundle.putString("trip_end_popup_title", info.title)
                    bundle.putString("trip_end_popup_content", info.content)
                    bundle.putString("trip_end_popup_confirm_text", info.okButtonText)
                }
                DRouter.a("/main/tripEnd").a(bundle).a(activity)

                if (BubbleManager2.getInstance().isShowing()) {
                    BubbleManager2.getInstance().dismiss()
                }
                DriverLogger.getInstance().logFile2("go-TripEndActivity hashcode = ${activity.hashCode()}")

                // A ServingCallback activity is not finished here. It gets onResult2(true) unless
                // the Apollo isAsyncQuitServiceClosed switch is on, in which case only a log line
                // is written. Any other activity is finished directly.
                if (activity is ServingCallback) {
                    if (ApolloConfig.getInstance().isAsyncQuitServiceClosed){
                        DriverLogger.getInstance().d4("mapopt-close-normalfinishordder async finish")
                    } else {
                        (activity as ServingCallback).onResult2(true)
                    }

                } else {
                    activity.finish()
                }
            }

            override fun onFinishFailure(response: NBaseResponse?) {
                showFinishError(response)
            }

            // The trip's last order: the trip ends as a finish does, without a response to give.
            override fun onTripEnd() {
                onFinishSuccess(null)
            }
        }, requestParams)
    }


    /**
     * A null response is reported with errno -1.
     */
    private fun showFinishError(errorResponse: NBaseResponse?) {
        DriverLogger.getInstance().logFile2("Finish order on request failed : ${order.mOrderId}")
        OmegaEventTracker.reportFinishRidePoorNet(order.mOrderId, errorResponse?.errno ?: -1)
        OrderServingClient.sendLoadingBroadcast()
        val defaultErrorString = DriverApplication.getInstance().getApplicationContext().getString(R.string.dialog_network_error)
        // A null response or errno -1 always shows the default network-error text. Any other error
        // shows a toast only when RateLimitHelper says it is not a rate-limit error, so rate-limit
        // errors stay silent here.
        if (errorResponse == null || errorResponse.errno == -1) {
            ToastUtils.showInfoLong(defaultErrorString)
        } else if (RateLimitHelper.isNotLimitError(errorResponse)) {
            // Example: errno 1001 with an empty errmsg, not rate-limited, shows the default
            // network-error string.
            val message = if (errorResponse.errmsg.isNotEmpty()) errorResponse.errmsg else defaultErrorString
            ToastUtils.showInfoLong(message)
        }
    }
}
