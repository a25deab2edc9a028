/*
 * Connects the trip-end features to Flutter: when the host supplies a BinaryMessenger, it binds a
 * new OrderFinishHandler to the trip-end channels, then attaches the same messenger to the shared
 * OrderChannelRegistry.
 */
package com.didiglobal.driver.gsui.order

import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.driver_uni_business.feature.tripend.api.TripEndChannels
import com.didiglobal.driver.gsui.order.finish.OrderChannelRegistry
import com.didiglobal.driver.gsui.order.finish.OrderFinishHandler
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class OrderChannelPlugin : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        TripEndChannels.register(binaryMessenger, OrderFinishHandler())
        OrderChannelRegistry.instance.register(binaryMessenger)
    }
}
