/*
 * MessengerRegistrar that binds TimeUniNativeChannel on the given Flutter messenger to a new
 * ElapsedTimeNative handler, so calls from Dart on that channel are served on the native side.
 */
package com.didiglobal.biz_flutter.map.channel

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.elapsed.time.ElapsedTimeNative
import com.didiglobal.driver.driver_uni_business.uniapi.time.nativeapi.TimeUniNativeChannel
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class MapChannelPlugin : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        TimeUniNativeChannel.register(binaryMessenger, ElapsedTimeNative())
    }
}
