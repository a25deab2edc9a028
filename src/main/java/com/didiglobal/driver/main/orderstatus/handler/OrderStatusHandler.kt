/*
 * Applies serving-order callbacks from Flutter to native order state. JSON strings are parsed into
 * NOrderInfo with the shared Gson and then saved or updated through OrderSyncManager. A status
 * change is also announced by local broadcast and through ServingBroadcastHub, both carrying an
 * oid/status Bundle. The other callbacks start or end order tracking through OrderStatusHelper,
 * remove an order, or launch from the top FragmentActivity.
 */
package com.didiglobal.driver.main.orderstatus.handler

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didichuxing.driver.model.GsonHolder
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper
import com.didichuxing.driver.orderflow.ordercontrol.listener.ServingBroadcastHub
import com.didichuxing.driver.sdk.DriverApplication
import com.didiglobal.driver.common.ActivityStackManager
import com.didiglobal.driver.driver_uni_business.uniapi.servingorder.nativeapi.ServingOrderNativeHandler
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.order.OrderSyncManager
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.service_api.proxy.ActivityLauncherProxy

/**
 * 订单状态 Handler
 * 
 * 处理 Flutter 侧发送的订单状态变更事件。
 */
class OrderStatusHandler : ServingOrderNativeHandler {

    companion object {
        private val INSTANCE = OrderStatusHandler()

        val instance: OrderStatusHandler
            get() = INSTANCE
    }

    override fun onStateExit(oid: String?) {

    }

    /**
     * Null or empty params are ignored. The order is both saved and updated before either
     * notification goes out. ServingBroadcastHub receives the status int converted to a string as
     * its key.
     */
    override fun onDataChanged(params: String?) {
        if (params != null && params.length > 0) {
            val info: NOrderInfo = GsonHolder.getGson().fromJson(params, NOrderInfo::class.java)
            OrderSyncManager.getInstance().saveOrderAndSync(info, false)
            OrderSyncManager.getInstance().updateOrderAndSync(info, false)
            val bundle = buildOrderBundle(info)
            val intent = Intent("action_order_status_changed")
            intent.putExtra("parameter_status_changed_bundle", bundle)
            LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent)
            ServingBroadcastHub.dispatch(info.mStatus.toString(), bundle)
        }
    }

    /**
     * Always runs the update, but saves the order only when its id matches the current order's id;
     * details for any other id are only updated.
     */
    override fun updateOrderDetail(orderDetail: String?) {
        if (orderDetail != null && orderDetail.length > 0) {
            val newInfo: NOrderInfo = GsonHolder.getGson().fromJson(orderDetail, NOrderInfo::class.java)
            val currentInfo: NOrderInfo = OrderManager.getInstance().getCurrentOrder()
            if (newInfo.mOrderId == currentInfo.mOrderId) {
                OrderSyncManager.getInstance().saveOrderAndSync(newInfo, false)
            }
            OrderSyncManager.getInstance().updateOrderAndSync(newInfo, false)
        }
    }

    override fun updateMapForArrivePoint() {
    }

    override fun enterSendState() {
        OrderStatusHelper.onOrderStarted(OrderManager.getInstance().getCurrentOrder())
    }

    override fun exitSendState() {
        OrderStatusHelper.onOrderEnded()
    }

    override fun deleteOrder(oid: String?) {
        OrderManager.getInstance().removeOrder(oid)
    }

    /**
     * Does nothing when the top activity is missing or is not a FragmentActivity.
     */
    override fun exitServing() {
        val activity = ActivityStackManager.getInstance().currentActivity()
        if (activity is FragmentActivity) {
            ActivityLauncherProxy.getInstance().launch(activity, true, true)
        }
    }

    /**
     * With null info the returned bundle is empty.
     */
    private fun buildOrderBundle(info: NOrderInfo?): Bundle {
        val bundle = Bundle()
        if (info != null) {
            bundle.putString("parameter_order_change_oid", info.mOrderId)
            bundle.putInt("parameter_order_change_status", info.mStatus)
        }
        return bundle
    }
}
