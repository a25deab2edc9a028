/*
 * Registers the cancel channels on a Flutter binary messenger, so that Flutter-side cancel calls
 * go to a new OrderCancelHandler in native code.
 */
package com.didichuxing.driver.orderflow.orderrunning.flutter.channel

import com.didichuxing.driver.orderflow.orderrunning.flutter.channel.handler.OrderCancelHandler
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.driver.driver_uni_business.uni.cancel.api.CancelChannels
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class OrderRunningChannelRegistrar : MessengerRegistrar {

    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        CancelChannels.setUp(binaryMessenger, OrderCancelHandler())
    }
}
