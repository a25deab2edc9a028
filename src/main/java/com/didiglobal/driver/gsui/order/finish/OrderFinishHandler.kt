/*
 * Runs the native side of the trip-end flow that Flutter calls through TripEndApi. Finishing an
 * order goes from completeOrder to markOrderFinished, stopCharge and sendFinishOrderBroadcast,
 * then stores the remaining destinations, refetches destination status and sends analytics.
 * enterSerialOrderIfNeed decides what follows a trip. A stored serial order id leads to
 * startNextSerialOrder, which clears that id; otherwise the paused-receive settings or resetState
 * apply. All state lives in shared singletons such as OrderManager, BroadOrderConfig,
 * ServingPreference and CarStatusManager2, and the handler itself has no fields.
 */
package com.didiglobal.driver.gsui.order.finish

import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didichuxing.driver.app.BaseApplication
import com.didichuxing.driver.app.SceneInfo
import com.didichuxing.driver.app.toAppScene
import com.didichuxing.driver.homepage.destination.DestinationStatusManager
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.orderflow.common.net.legacy.LegacyOrderStatusClient
import com.didichuxing.driver.orderflow.common.preference.ServingPreference
import com.didichuxing.driver.orderflow.common.finish.OrderServiceStarter
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper
import com.didichuxing.driver.orderflow.tripend.model.NOrderStateResponse
import com.didichuxing.driver.helper.AnalyticsEvents
import com.didichuxing.driver.helper.SecurityReporter
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.au.R
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.biz.car.CarStatusManager
import com.didiglobal.driver.common.ActivityStackManager
import com.didiglobal.driver.core.support.util.AnalyticsSender
import com.didiglobal.driver.driver_uni_business.feature.tripend.api.TripEndApi
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.order.ServingOrderTracker
import com.didiglobal.driver.order.broad.BroadOrderConfig
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.driver.order.setting.OrderSetting
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.service_api.proxy.ActionCallback
import com.didiglobal.service_api.proxy.ActivityLauncherProxy
import com.didiglobal.service_api.proxy.CallbackDispatcherProxy
import com.didiglobal.service_api.proxy.SettingsProxy
import com.didiglobal.service_api.proxy.StartStopProxy
import com.didiglobal.service_api.bubble.TipManager
import com.didiglobal.service_api.bridge.PermissionCheckerWrapper
import com.didiglobal.service_api.bridge.TraceRecorderWrapper
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ToastUtils

class OrderFinishHandler : TripEndApi {
    override fun finishOrderSuccess(oid: String, destNum: Long) {
        completeOrder(oid, destNum)
    }

    /**
     * Gets the order's travel id, using an empty string when the order is unknown, and fetches its
     * passenger list. The callback is answered only when that list is null or empty: true if the
     * dispatched action succeeds and false if it fails. With passengers present, nothing is
     * answered here.
     */
    override fun checkOnTheWayDestination(oid: String?, callback: TripEndApi.Callback<Boolean>?) {
        val order = OrderManager.getInstance().getOrder(oid)
        val passengers = OrderServingClient.getOrderList(order?.mTravelId ?: "")
        if (passengers == null || passengers.size == 0) {
            CallbackDispatcherProxy.getInstance()
                    .dispatch(object : ActionCallback {
                        // The `?: Unit` keeps each expression body returning Unit when callback is
                        // null.
                        override fun onSuccess() = callback?.success(true) ?: Unit

                        override fun onFailure() = callback?.success(false) ?: Unit
                    })
        }
    }

    override fun endOff(oid: String?) {
        // Returns without touching settings only when an oid is given, OrderServiceStarter allows
        // it and the car is offline. A null oid or any other case reaches hasFlag(1).
        if (oid != null && OrderServiceStarter.canStart(oid) && !CarStatusManager2.getInstance().isOnline) {
            return
        }
        SettingsProxy.getInstance().hasFlag(1)
    }

    override fun startOff() {
        refreshOrderState(true)
    }

    override fun exitServing() {
        BaseApplication.getAppViewModel().switchScene(SceneInfo.Scene.HOME.toAppScene(), null)
    }

    override fun removeSerialOrderIntercept(oid: String?) {
        TODO("Not yet implemented")
    }

    /**
     * Same as refreshOrderState(false): it restarts when online and never calls startOff.
     */
    private fun resetState() {
        refreshOrderState(false)
    }

    /**
     * Both branches depend on the online flag, so at most one action runs for a given status. With
     * isOfflineCase false and an offline car, nothing happens.
     */
    fun refreshOrderState(isOfflineCase: Boolean) {
        if (CarStatusManager2.getInstance().isOnline) {
            StartStopProxy.getInstance().start()
        }
        if (isOfflineCase && !CarStatusManager2.getInstance().isOnline) {
            CarStatusManager.getInstance().startOff()
        }
    }

    /**
     * Shows a toast, binds the serving client to the current activity, then sends an asynchronous
     * status request for the next order.
     */
    private fun startNextSerialOrder(nextSerialOid: String) {
        ToastUtils.showPlain(R.string.serial_order_autoenter_next_order)
        OrderServingClient.attachActivity(DriverApplication.getInstance().currentActivity)
        val client = LegacyOrderStatusClient()
        client.checkOrderStatusWithFlight(nextSerialOid, 0, object : ResponseListener<NOrderStateResponse> {
            // Even when the status check fails, the detail page is still requested for the next
            // oid after the client's map is released.
            public override fun onError(requestName: String?, response: NBaseResponse?) {
                OrderServingClient.releaseMap()
                OrderServingClient.queryOrderDetail(Intent()
                        .putExtra("params_oid", nextSerialOid), null)
            }

            public override fun onSuccess(requestName: String?, response: NOrderStateResponse?) {
                OrderServingClient.releaseMap()
                // Detail opens only when there is no response or order_status is below 5. For
                // example, status 3 opens it, while status 5 or higher opens nothing.
                if (response == null || response.order_status < 5) {
                    OrderServingClient.queryOrderDetail(Intent()
                            .putExtra("params_oid", nextSerialOid), null)
                }
            }
        })
        // These run right after the request is sent, before any response arrives. With the serial
        // id cleared, a later enterSerialOrderIfNeed will not route to this order again.
        BroadOrderConfig.getInstance().saveSerialOrderId("")
        BroadOrderConfig.getInstance().setPendingOrderId("")
        DriverLogger.getInstance().logDebug("[startNextSerialOrder] SerialOid= $nextSerialOid")
        DriverLogger.getInstance().logFile("[startNextSerialOrder] SerialOid= $nextSerialOid")
    }

    override fun comparePinCode(packPwd: String?, oldPwd: String?, callback: TripEndApi.Callback<Boolean>?) {
        // With a null callback the check still runs, but its result is dropped.
        callback?.success(PermissionCheckerWrapper.getInstance().check(packPwd, oldPwd))
    }

    override fun enterSerialOrderIfNeed(oid: String, callback: TripEndApi.Callback<Boolean>?) {
        val activity = ActivityStackManager.getInstance().currentActivity()
        // The launch happens only when the top activity is a FragmentActivity, and it comes before
        // the serial check.
        if (activity is FragmentActivity) {
            ActivityLauncherProxy.getInstance().launch(activity, true, true)
        }
        val nextSerialOid = BroadOrderConfig.getInstance().serialOrderId
        val hasNextSerialOrder = !TextUtils.isEmpty(nextSerialOid)
        // The callback is answered before the follow-up work starts: true when a non-empty serial
        // id is stored, false otherwise.
        if (hasNextSerialOrder) {
            callback?.success(true)
            startNextSerialOrder(nextSerialOid)
        } else {
            callback?.success(false)
            // An oid in the paused-receive set only adjusts the flags and does not reset state.
            // Any other oid runs resetState and records a tripendv2 trace with duration 400.
            if (BroadOrderConfig.getInstance().getPausedReceiveOrderIds().contains(oid)) {
                SettingsProxy.getInstance().hasFlag(0)
                SettingsProxy.getInstance().setFlag(1)
            } else {
                resetState()
                TraceRecorderWrapper.getInstance().recordWithDuration(true, false, "tripendv2", 400L)
            }
        }
    }

    /**
     * The order is looked up once. A null order skips markOrderFinished, the broadcast and the
     * travel analytics. stopCharge returns early on a null id, and the remaining steps still run.
     */
    fun completeOrder(oid: String?, num: Long) {
        val mOrder = OrderManager.getInstance().getOrder(oid)
        try {
            OrderStatusHelper.showLoading(DriverApplication.getInstance().getCurrentActivity())
        } catch (e: Exception) {
        }

        OrderStatusHelper.hideLoading()
        // The tip is reset only when hide() returns true.
        if (TipManager.getInstance().hide()) {
            TipManager.getInstance().reset()
        }
        mOrder?.let { markOrderFinished(it.mOrderId) }
        stopCharge(mOrder?.mOrderId)
        mOrder?.let { sendFinishOrderBroadcast(it) }
        // A num of -1 or lower leaves the stored remaining-destination count unchanged, and a num
        // of 3 is stored as 3. toInt keeps only the low 32 bits of values outside Int range.
        if (num > -1) {
            OrderSetting.getInstance().persistDestRemainingNum(num.toInt())
        }
        DestinationStatusManager.fetchDestinationStatus()
        // The travel event needs an order, but the plain event at the next line is sent even
        // without one.
        mOrder?.let { AnalyticsEvents.trackTravelEvent("gopick_dFinishOrder_success", it.mOrderId, it.mTravelId) }
        AnalyticsSender.sendEvent("gopick_dFinishOrder_success", null)
    }

    /**
     * Re-reads the order by id and returns quietly if it is gone. Otherwise it sets status 5 on
     * the object, stores it in OrderManager and reports it to ServingOrderTracker with code 2.
     * Then it clears each per-trip ServingPreference flag so none of them carry into the next
     * trip.
     */
    protected fun markOrderFinished(oid: String) {
        val order = OrderManager.getInstance().getOrder(oid) ?: return
        order.mStatus = 5
        OrderManager.getInstance().setOrderStatus(order.mOrderId, order.mStatus)
        ServingOrderTracker.getInstance().reportUpdateServingOrder(2, order.mOrderId, order.mStatus)
        val pref = ServingPreference.getInstance()
        pref.setBroadcastTts(false)
        pref.setArriveFromStationPlay(false)
        pref.setNotifyApi(false)
        pref.setHasCashPayNotify(false)
        pref.setHasDestOneMinNotify(false)
        pref.setHasPlayPaymentChangeVoice(false)
        pref.setBroadcastLostAndFound(false)
    }

    private fun stopCharge(oid: String?) {
        // Null or blank ids are skipped; any other id is reported as an event_stop_charge security
        // event.
        if (TextUtil.isBlank(oid)) {
            return
        }
        SecurityReporter.reportSecurity("event_stop_charge", oid)
    }

    /**
     * Sends two local broadcasts in order: an asynchronous day-info broadcast, then a synchronous
     * finish broadcast that returns only after its registered receivers have run.
     */
    fun sendFinishOrderBroadcast(mOrder: NOrderInfo) {
        DriverLogger.getInstance().logFile("FinishOrderUtil ------ sendFinishOrderBroadcast()")
        val context = DriverApplication.getInstance().application
        // 发送广播，更新dayInfo
        var intent = Intent("action.get.dayinfo")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        // 同步发送订单完成广播
        intent = Intent("action_order_finish_success")
        // The business id prefers im_business_id when it is positive. For example, im_business_id
        // 0 with business_id 260 sends 260.
        intent.putExtra("order_business_id", if (mOrder.im_business_id > 0) mOrder.im_business_id else mOrder.business_id)
        intent.putExtra("order_passenger_id", mOrder.passenger_id)
        intent.putExtra("params_oid", mOrder.mOrderId)
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent)
    }
}
