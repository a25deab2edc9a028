/*
 * Implements MessengerRegistrar so that, when handed a Flutter BinaryMessenger, it sets up the
 * charge-service channels with a new OrderBridgeImpl as their native handler.
 */
package com.didiglobal.driver.gsui.common

import com.didichuxing.foundation.service.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.driver.driver_uni_business.chargeservice.ChargeServiceUniChannels
import com.didiglobal.driver.gsui.c.c.order.OrderBridgeImpl
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class CommonApiPlugin : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        ChargeServiceUniChannels.setUp(binaryMessenger, OrderBridgeImpl())
    }
}
