/*
 * Holds one process-wide TripEndHost behind a singleton, so every register call attaches its
 * messenger to that same host object.
 */
package com.didiglobal.driver.gsui.order.finish

import com.didiglobal.driver.driver_uni_business.feature.tripend.host.TripEndHost
import io.flutter.plugin.common.BinaryMessenger

class OrderChannelRegistry private constructor() {
    companion object {
        @JvmField
        val instance = OrderChannelRegistry()
        private val orderHandler = TripEndHost()
    }

    fun register(binaryMessenger: BinaryMessenger) {
        orderHandler.attachMessenger(binaryMessenger)
    }
}
