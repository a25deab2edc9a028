/*
 * Binds the broadcast-order config channels on the messenger to a new OrderBroadcastNative. Each
 * registerChannels call therefore installs a fresh native handler for the Flutter calls on those
 * channels.
 */
package com.didiglobal.biz_flutter.channel.bridge

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.channel.bridge.impl.OrderBroadcastNative
import com.didiglobal.driver.driver_uni_business.broadorder.BroadOrderConfigUniChannels
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class BridgeChannelHandler : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        BroadOrderConfigUniChannels.setUp(binaryMessenger, OrderBroadcastNative())
    }
}
