/*
 * MessengerRegistrar that binds ServerConfigChannel on the given Flutter messenger to a
 * ServerTimeNative handler, so Dart calls on that channel are served by native code.
 */
package com.didiglobal.biz_flutter.config.channel

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.server.time.ServerTimeNative
import com.didiglobal.driver.driver_uni_business.uniapi.serverconfig.nativeapi.ServerConfigChannel
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
open class ConfigChannelPlugin : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        // A new ServerTimeNative instance is created on every registerChannels call.
        ServerConfigChannel.register(binaryMessenger, ServerTimeNative())
    }
}
