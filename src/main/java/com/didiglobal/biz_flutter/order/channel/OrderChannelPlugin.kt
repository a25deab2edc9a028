/*
 * MessengerRegistrar that binds InitStateChannel on the given Flutter messenger to a new
 * FlutterInitLogNative handler, so Dart calls on that channel are answered natively.
 */
package com.didiglobal.biz_flutter.order.channel

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.log.init.FlutterInitLogNative
import com.didiglobal.driver.driver_uni_business.uniapi.flutterinit.api.InitStateChannel
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class OrderChannelPlugin : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        InitStateChannel.register(binaryMessenger, FlutterInitLogNative())
    }
}
