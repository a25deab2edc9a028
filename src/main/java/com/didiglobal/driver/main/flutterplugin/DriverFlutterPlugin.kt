/*
 * Binds this app's serving-guide Flutter channels to a BinaryMessenger: the native
 * ServingGuideNative handler and the Flutter-side API are both set up on the same messenger each
 * time registerChannels runs.
 */
package com.didiglobal.driver.main.flutterplugin

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.driver.driver_uni_business.api.servingguide.host.ServingGuideNative
import com.didiglobal.driver.main.flutterplugin.channel.FlutterChannelRegistrar
import com.didiglobal.driver.main.flutterplugin.channel.ServingGuideNativeImpl
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class DriverFlutterPlugin : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        // Each call binds a new ServingGuideNativeImpl, so its view and task fields start empty.
        ServingGuideNative.register(binaryMessenger, ServingGuideNativeImpl())
        FlutterChannelRegistrar.register(binaryMessenger)
    }
}
