/*
 * Closes this flow's order once a finish is reported for it. onOrderFinished ignores other order
 * ids. handleEndCharge then takes one path, checked in this order: carpool orders start the
 * carpool wrapper; strive_car_level "1800" moves the view model to CompletedState;
 * mIsIgnoreEndCharge 1 starts FinishOrderAction directly; every other order calls
 * endOrderWithCharge and branches on the returned redirect index. Errors from that call end in a
 * toast or a local retry-dialog broadcast.
 */
package com.didi.gsui.orderflow.common

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.gsui.main.singlemap.orderserving.OrderServingState
import com.didi.gsui.main.singlemap.orderserving.OrderServingViewModel
import com.didi.gsui.orderflow.orderrunning.ordertravel.viewcontroller.orderwrapper.CarpoolFinishOrderWrapper
import com.didichuxing.driver.orderflow.IOrderServingCallbacks
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.orderflow.common.net.model.NFinishOrderResponse
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.order.model.NOrderInfo
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.RateLimitHelper
import com.garvidor.didi.util.ToastUtils

class TripEndFlow(
    private val activity: RawActivity,
    private val viewModel: OrderServingViewModel,
    private val order: NOrderInfo
) {

    /**
     * Neither object is built until a path needs it, and once built the same instance serves
     * repeated calls.
     */
    private val finishActionLazy = lazy {
        FinishOrderAction(activity, order)
    }


    private val travelWrapperLazy = lazy {
        CarpoolFinishOrderWrapper(activity, order)
    }

    private val finishAction get() = finishActionLazy.value

    private val travelWrapper get() = travelWrapperLazy.value


    /**
     * 订单结单
     */
    fun onOrderFinished(oid: String) {
        if (oid != order.mOrderId) {
            return
        }
        handleEndCharge()
    }

    /**
     * Builds a fresh wrapper on each call instead of reusing travelWrapper.
     */
    private fun openTravelPage() {
        CarpoolFinishOrderWrapper(activity, order).start(null)
    }

    private fun handleEndCharge() {
        // Order decides the path: a carpool order with mIsIgnoreEndCharge 1 still goes to the
        // wrapper, and a "1800" order never reaches the ignore check.
        if (order.isCarPool){
            travelWrapper.start(null)
        } else if (TextUtils.equals(order.strive_car_level, "1800")) {
            val bundle = Bundle()
            bundle.putString("params_oid", order.mOrderId)
            viewModel.setState(OrderServingState.CompletedState(), bundle)
            DriverLogger.getInstance().logFile2("End charge regular taxi forward bill page : ${order.mOrderId}")
            OrderServingClient.sendLoadingBroadcast()
        } else if (order.mIsIgnoreEndCharge == 1) {
            DriverLogger.getInstance().logFile2("End charge ignore endCharge to finish order : ${order.mOrderId}")
            finishAction.start(null)
        } else {
            // The activity is attached before endOrderWithCharge, which also receives it directly.
            OrderServingClient.attachActivity(activity)
            OrderServingClient.endOrderWithCharge(activity, order,
                object : IOrderServingCallbacks.ServingResultCallback {
                    override fun onError(errorResponse: NBaseResponse?) {
                        showFinishError(errorResponse)
                    }

                    override fun onResult(bundle: Bundle?) {
                        OrderServingClient.sendLoadingBroadcast()
                        // With no bundle, only the loading broadcast and a log line happen, and
                        // the state does not change.
                        if (bundle == null) {
                            DriverLogger.getInstance().logFile2("Global EndChargeWrapper bundle is null")
                            return
                        }
                        // A missing "params_redirect_page" reads as 0 and takes the finish path.
                        // Values other than 0, 1 and 2 do nothing beyond the loading broadcast.
                        val index = bundle.getInt("params_redirect_page", 0)
                        when (index) {
                            0 -> {
                                if (order.isCarPool){
                                    openTravelPage()
                                } else {
                                    // Builds a new FinishOrderAction rather than the lazy
                                    // finishAction.
                                    FinishOrderAction(activity,order).start(null)
                                }

                            }
                            1 -> {
                                // The result bundle is passed on unchanged with the new state.
                                viewModel.setState(OrderServingState.CanceledState(), bundle)
                            }
                            2 -> {
                                viewModel.setState(OrderServingState.CompletedState(), bundle)
                            }
                        }
                    }
                }, object : IOrderServingCallbacks.ITripEndCallback {
                    // All three trip-end callbacks are empty, so outcomes reported through them
                    // get no reaction here.
                    override fun onTripEnd() {
                    }

                    override fun onFinishSuccess(nFinishOrderResponse: NFinishOrderResponse?) {}
                    override fun onFinishFailure(response: NBaseResponse?) {}
                }, Bundle()
            )
        }
    }

    /**
     * The loading broadcast is sent for every error. Rate-limit errors stop there. Otherwise a
     * non-empty errmsg with errno other than -1 is shown as a toast, and any other error, for
     * example errno -1 with a message, sends the local "action_show_retry_dialog" broadcast
     * instead.
     */
    private fun showFinishError(errorResponse: NBaseResponse?) {
        OrderServingClient.sendLoadingBroadcast()
        if (RateLimitHelper.isNotLimitError(errorResponse)) {
            val result = errorResponse?.takeIf { it.errno != -1 && it.errmsg.isNotEmpty() }
            result?.also { ToastUtils.showInfoLong(it.errmsg) } ?: run {
                val intent = Intent("action_show_retry_dialog")
                LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent)
            }
        }
    }

}
