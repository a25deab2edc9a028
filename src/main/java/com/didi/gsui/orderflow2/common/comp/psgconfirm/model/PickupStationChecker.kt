/*
 * Checks, before the caller continues, whether the current order's trip still has passengers who
 * have not been dropped off. checkUnarrivedOrders takes the travel id of the current order, and
 * requestPick hands the network call to a background executor. The response listener then sorts
 * the result into one of three outcomes: success, an unarrived-passenger case announced by a local
 * broadcast, or a failure that also shows a toast. The activity is attached to OrderServingClient
 * before anything else runs.
 */
package com.didi.gsui.orderflow2.common.comp.psgconfirm.model

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.thread.ScheduleHelper
import com.didiglobal.driver.au.R
import com.didiglobal.driver.order.OrderManager
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.Request
import com.garvidor.didi.tnet.RequestDispatcher
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ToastUtils

/**
 * 根据行程接舞台查询是否有未送达乘客送达
 */

class PickupStationChecker {
    /**
     * 调用前先check是否有未送达乘客
     *
     * @param context
     * @param listener
     */
    fun checkUnarrivedOrders(
            context: Activity,
            listener: PickResultCallback
    ) {
        OrderServingClient.attachActivity(context)
        // With no current order the method returns without touching the listener, so the caller
        // gets neither onResult nor onError.
        val nOrderInfo = OrderManager.getInstance().currentOrder ?: return
        requestPick(nOrderInfo.mTravelId, object : ResponseListener<OrdersPickResponse> {
            override fun onSuccess(message: String?, responseData: OrdersPickResponse?) {
                // This is sent on every response, successful or not, before the result is
                // examined.
                OrderServingClient.sendLoadingBroadcast()
                if (responseData == null) {
                    onPickFailed(listener)
                    return
                }
                if (responseData.errno == 0) {//正常的
                    listener.onResult(responseData)
                } else if (responseData.errno == 50019) {//存在未送达乘客
                    // Errno 50019 only counts as the unarrived case when the first listed order
                    // exists. Its oid goes out as next_oid, and the listener has already been told
                    // onError.
                    if (responseData.orders.isNotEmpty()
                            && null != responseData.orders.get(0)) {
                        listener.onError()
                        val intent = Intent("order_station_has_unarrival_orders")
                        intent.putExtra("next_oid", responseData.orders.get(0).oid)
                        LocalBroadcastManager.getInstance(DriverApplication.getInstance() as Context).sendBroadcast(intent)
                    } else {
                        onPickFailed(listener)
                    }
                } else {
                    onPickFailed(listener)
                }
            }

            override fun onError(message: String?, response: NBaseResponse?) {
                OrderServingClient.sendLoadingBroadcast()
                onPickFailed(listener)
            }
        })
    }

    /**
     * 获取数据失败
     *
     * @param listener
     */
    private fun onPickFailed(listener: PickResultCallback) {
        // All failures end here: a null body, an unknown errno, an empty or null-headed order
        // list, or a transport error.
        listener.onError()
        ToastUtils.showInfo(R.string.driver_sdk_station_refresh_error)
    }

    /**
     * 发请求获取数据
     *
     * @param listener
     */
    private fun requestPick(travelId: String, listener: ResponseListener<OrdersPickResponse>) {
        // The request is built and sent on the ScheduleHelper executor rather than on the calling
        // thread.
        ScheduleHelper.getInstance().execute(Runnable { sendPickRequest(travelId, listener) })
    }

    private fun sendPickRequest(travelId: String, listener: ResponseListener<OrdersPickResponse>) {
        val request = Request.Builder()
                .setApiName("dRouteDetail")
                .addParam("travel_id", travelId)
                .addParam("new_price_conf", 1)
                .build()
        RequestDispatcher.getInstance().send(request, listener)
    }
}
