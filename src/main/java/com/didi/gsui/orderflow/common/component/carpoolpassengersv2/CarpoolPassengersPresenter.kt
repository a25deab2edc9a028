/*
 * Shows the passengers of the order being served: it collects the orders that share the serving
 * order's station_id and hands them to the view. onRestoreState registers a local broadcast
 * receiver and does the first fetch. Later order-status and carpool broadcasts each trigger a new
 * fetch. The orders list is the state shared with registerImBusiness, so the IM session events
 * posted on onResume2 cover only the orders kept by the most recent fetch.
 */
package com.didi.gsui.orderflow.common.component.carpoolpassengersv2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didichuxing.driver.app.BaseApplication
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.mvp.IPresenter
import com.didiglobal.driver.core.sdk.im.ImUtils
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.driver.util.CollectionUtils

/**
 * presenter for [CarpoolPassengersViewV2]
 */
class CarpoolPassengersPresenter(context: Context) : IPresenter<CarpoolPassengersView>(context) {

    private val orders = ArrayList<NOrderInfo>()

    /**
     * Null intents are dropped, and only the two actions in the filter built in onRestoreState
     * cause a refetch. Any other action is ignored.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent ?: return
            DriverLogger.getInstance().logFile("CarpoolPassengersPresenter  BroadcastReceiver acton= " + intent.action)
            when (intent.action) {
                "action_order_status_changed", "action_carpool_order_notification" -> fetchPassengers()
                else -> { /* skip */
                }
            }
        }
    }

    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)

        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).registerReceiver(receiver,
                IntentFilter("action_order_status_changed").apply {
                    addAction("action_carpool_order_notification")
                })

        fetchPassengers()
    }


    fun fetchPassengers() {
        // Any exception while reading the serving order counts as having no order, so the fetch
        // ends quietly.
        val currentServingOrder = try {
            OrderServingClient.getCurrentServingOrder()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // With no serving order or a blank station_id the view is not touched, so whatever list it
        // last received stays on screen.
        if (currentServingOrder == null || TextUtils.isEmpty(currentServingOrder.station_id)) {
            return
        }
        // When mIsCarPool is 4 the view gets only the serving order. The other orders at the same
        // station just add to a count that is put in front of its package text.
        if (currentServingOrder.mIsCarPool == 4) {
            var stationSameOrderCount = 0
            val orderList = OrderServingClient.getOrderList(currentServingOrder.mTravelId)
            if (CollectionUtils.isNotEmpty(orderList)) {
                for (order in orderList) {
                    // Counts every order in the travel's list at the same station whose mStatus is
                    // not 4.
                    if (TextUtils.equals(currentServingOrder.station_id, order.station_id) && order.mStatus != 4) {
                        stationSameOrderCount++
                    }
                }
            }
            if (currentServingOrder.passenger_info != null) {
                // For example, a count of 3 and packageInfo "P" give localPackageInfo "3 P".
                if (stationSameOrderCount > 0 && !TextUtils.isEmpty(currentServingOrder.passenger_info.packageInfo)) {
                    currentServingOrder.passenger_info.localPackageInfo = stationSameOrderCount.toString() + " " + currentServingOrder.passenger_info.packageInfo
                } else {
                    // Resetting to empty stops text from an earlier fetch from showing once the
                    // count is zero or packageInfo is blank.
                    currentServingOrder.passenger_info.localPackageInfo = ""
                }
            }
            orders.clear()
            orders.add(currentServingOrder)
            view.setPassengerInfos(orders)
        } else {
            val orderList = OrderServingClient.getOrderList(currentServingOrder.mTravelId)
            // An empty or missing list skips this block, so orders is not cleared and the view
            // keeps its previous rows.
            if (CollectionUtils.isNotEmpty(orderList)) {
                orders.clear()
                for (order in orderList) {
                    if (TextUtils.equals(currentServingOrder.station_id, order.station_id) && order.mStatus != 4) {
                        orders.add(order)
                    }
                }
                DriverLogger.getInstance().logFile("fetchData   order list size = " + orderList.size)
                view.setPassengerInfos(orders)
            }
        }
    }

    override fun onInit() {
        super.onInit()
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).unregisterReceiver(receiver)
    }

    override fun onResume2() {
        super.onResume2()

        registerImBusiness()
    }

    private fun registerImBusiness() {
        if (!CollectionUtils.isNotEmpty(orders)) {
            return
        }
        for (i in 0 until orders.size) {
            // Each cached order is looked up again by mOrderId, and ids that OrderManager no
            // longer knows are skipped.
            val orderDetail: NOrderInfo? = OrderManager.getInstance().getOrder(orders[i].mOrderId)
            if (orderDetail != null) {
                // Uses im_business_id when it is positive and business_id otherwise. This is the
                // same choice the view makes when it builds the session id for its unread badge.
                ImUtils.postSessionEvent(if (orderDetail.im_business_id > 0) orderDetail.im_business_id else orderDetail.business_id, orderDetail.passenger_id)
            }
        }
    }
}
