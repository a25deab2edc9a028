/*
 * Implements MessengerRegistrar to register the carpool serving-map channel on a given Flutter
 * BinaryMessenger, with a new RouteBridgeImpl as its handler.
 */
package com.didiglobal.driver.gsui.settings

import com.didichuxing.foundation.service.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.driver.driver_uni_business.api.carpoolmap.host.CarpoolServingMapNative
import com.didiglobal.driver.gsui.c.b.route.RouteBridgeImpl
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class SettingsPlugin : MessengerRegistrar {

    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        CarpoolServingMapNative.register(binaryMessenger, RouteBridgeImpl())
    }
}
