/*
 * Registers a new RouteUniNativeImpl as the white-screen error handler on the given messenger. The
 * class is open, so a subclass can override registerChannels to bind a different handler.
 */
package com.didiglobal.biz_flutter.dvm.patch

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.route.impl.RouteUniNativeImpl
import com.didiglobal.driver.driver_uni_business.feature.whitescreen.api.WhiteScreenErrorChannels
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
open class RouteUniRegistrar : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        WhiteScreenErrorChannels.register(binaryMessenger,RouteUniNativeImpl())
    }
}
