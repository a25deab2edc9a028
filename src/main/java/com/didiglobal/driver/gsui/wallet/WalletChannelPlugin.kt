/*
 * On each registerChannels call, sets up the order-info channels on the supplied Flutter
 * BinaryMessenger and hands them a fresh BroadOrderCheckImpl instance to serve incoming calls.
 */
package com.didiglobal.driver.gsui.wallet

import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.driver_uni_business.uniapi.orderinfo.api.OrderInfoChannels
import com.didiglobal.driver.gsui.c.g.broadorder.BroadOrderCheckImpl
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class WalletChannelPlugin : MessengerRegistrar {
    override fun registerChannels(messenger: BinaryMessenger) {
        OrderInfoChannels.setUp(messenger, BroadOrderCheckImpl())
    }
}
