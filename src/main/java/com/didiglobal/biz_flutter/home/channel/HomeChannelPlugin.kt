/*
 * MessengerRegistrar whose only work is to pass the Flutter messenger to
 * HomeChannelHolder.register, which attaches the holder's single HomePageInitBridge to that
 * messenger.
 */
package com.didiglobal.biz_flutter.home.channel

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.home.bridge.HomeChannelHolder
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
open class HomeChannelPlugin : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        HomeChannelHolder.register(binaryMessenger)
    }
}
