/*
 * Wires the event-bus channels onto a Flutter BinaryMessenger in both directions.
 * EventbusUniNative.setUp routes calls from Flutter to a LocalBroadcastSender, and
 * BroadcastChannelHelper.register attaches the messenger that native-to-Flutter posts go through.
 */
package com.didiglobal.biz_flutter.channel.module.eventbus

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.channel.module.eventbus.impl.BroadcastChannelHelper
import com.didiglobal.biz_flutter.channel.module.eventbus.impl.LocalBroadcastSender
import com.didiglobal.driver.driver_uni_business.uniapi.eventbus.host.EventbusUniNative
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class BroadcastChannelRegistrar : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        EventbusUniNative.setUp(binaryMessenger, LocalBroadcastSender())
        BroadcastChannelHelper.register(binaryMessenger)
    }
}
