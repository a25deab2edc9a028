/*
 * Keeps one ServingOrderFlutter for the whole process and gives it thin forwarding methods that
 * push order JSON or order events to Flutter. register attaches that instance to a messenger. Each
 * other method calls exactly one sync, track or show method on it and passes null as the last
 * argument, so no result is handled here.
 */
package com.didiglobal.biz_flutter.order.bridge

import com.didiglobal.driver.driver_uni_business.uniapi.servingorder.flutterapi.ServingOrderFlutter
import io.flutter.plugin.common.BinaryMessenger

object OrderChannelHolder {
    private val service = ServingOrderFlutter()

    fun register(messenger: BinaryMessenger) {
        service.attach(messenger)
    }

    fun sendOrder(orderJson: String) {
        service.syncCurrentOrder(orderJson, null)
    }

    fun updateOrder(orderJson: String) {
        service.syncOrderDetail(orderJson, null)
    }

    fun sendOrderList(orderListJson: String) {
        service.syncTravelList(orderListJson, null)
    }

    fun resetOrder() {
        service.syncClearCurrentOrder(null)
    }

    fun sendOrderStatus(flag: Boolean, oid: String, type: String) {
        service.trackCancelOrder(flag, oid, type, null)
    }

    fun clearOrder() {
        service.showGrabMatchSuccessDialog(null)
    }
}
