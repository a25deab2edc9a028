/*
 * Handles order cancellation calls coming from Flutter. A driver cancel either runs
 * handleDriverCancel at once or, when the order is not dispatched, first shows a loading view and
 * starts OrderServiceStarter, whose callback then runs it. handleDriverCancel looks up the order,
 * records analytics and metrics, clears number-protection state and sets the current order id. A
 * passenger cancel only clears number-protection state and charge points. The other members end
 * off-duty state while online, finish trip recording or hide the recording tip.
 */
package com.didichuxing.driver.orderflow.orderrunning.flutter.channel.handler

import com.didichuxing.driver.charge.ChargeManager
import com.didichuxing.driver.helper.AnalyticsEvents
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.orderflow.common.finish.OrderServiceStarter
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.NumProtectProxy
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.driver.au.R
import com.didiglobal.driver.biz.car.CarStatusManager
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.driver_uni_business.uni.cancel.api.CancelUniApi
import com.didiglobal.service_api.bridge.TraceRecorderWrapper
import com.didiglobal.service_api.bubble.TipManager
import com.didiglobal.service_api.proxy.MetricsStore
import com.garvidor.didi.util.ToastUtils

class OrderCancelHandler : CancelUniApi {

    /**
     * 司机取消订单 输单(接驾、到达、等待)、接单(输单)
     */
    override fun cancelOrderByDriver(
        oid: String,
        isDispatched: Boolean,
        shouldCancel: Boolean
    ): Boolean {

        // The toast appears for dispatched orders even when shouldCancel is false.
        if (isDispatched) {
            ToastUtils.showInfo(R.string.driver_sdk_dispatch_toast_tips)
        }

        if (shouldCancel) {
            if (isDispatched) {
                handleDriverCancel(oid)
            } else {
                // Any exception from showing the loading view is swallowed, so the service start
                // below still runs.
                try {
                    OrderStatusHelper.showLoading(DriverApplication.getInstance().currentActivity)
                } catch (e: Exception) {
                }


                // hideLoading and handleDriverCancel run only if the starter calls this callback.
                OrderServiceStarter().start(oid) {
                    OrderStatusHelper.hideLoading()
                    handleDriverCancel(oid)
                }
            }
        }
        // This returns true whether or not anything was cancelled.
        return true
    }

    /**
     *  乘客主动取消订单
     */
    override fun cancelOrderByPassenger(oid: String?): Boolean {

        var orderId = oid
        // A null or empty id skips the cleanup but still returns true.
        if (!orderId.isNullOrEmpty()) {
            NumProtectProxy.getInstance().onError(orderId)
            ChargeManager.getInstance().clearPoints(orderId)
        }
        return true;
    }

    private fun handleDriverCancel(oid: String) {
        // 上报 cancel event
        // 统计 cancel event
        val info = OrderServingClient.getOrderById(oid)
        if (info != null) {

            if (info.mComboType == 500) {
                AnalyticsEvents.trackTripTerminate(info.mOrderId, 2)
            }

            for (service in ServiceFactory.getServices(MetricsStore::class.java)) {
                // Each MetricsStore gets im_business_id when it is positive, or else business_id.
                // For example, with im_business_id 0 and business_id 7, the value 7 is stored with
                // the passenger id.
                service.put(if (info.im_business_id > 0) info.im_business_id else info.business_id, info.passenger_id)
            }
        } else {
            DriverLogger.getInstance().logFile2("Order " + oid + " not found")
        }

        // 取消订单后，清除订单缓存
        NumProtectProxy.getInstance().onError(oid)
        OrderServingClient.setCurrentOrderId(oid)


        AnalyticsEvents.trackCustomEvent("order_cancel_by_driver")

    }

    override fun endOff(offType: Long) {
        // Nothing happens unless CarStatusManager2 reports online. offType is narrowed to Int.
        if (CarStatusManager2.getInstance().isOnline) {
            CarStatusManager.getInstance().endOff(offType.toInt())
        }
    }

    /**
     * intervene is ignored, so this acts like endOff.
     */
    override fun endOffWithIntervene(offType: Long, intervene: Boolean) {
        if (CarStatusManager2.getInstance().isOnline) {
            CarStatusManager.getInstance().endOff(offType.toInt())
        }
    }

    override fun getRunningOrder() {

        // 订单取消后，结束行程录制，正常结束
        TraceRecorderWrapper.getInstance()
            .recordWithDuration(true, false, "trip_cancel_reason", 400)

    }

    override fun exitBroadCard() {
    }

    override fun stopRecordByCancel() {
        // 取消订单后 行程录制卡片 隐藏
        if (TipManager.getInstance().hide()) {
            TipManager.getInstance().reset()
        }
    }
}
