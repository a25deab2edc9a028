/*
 * Registers location handlers by passing a new LocationHandlerImpl to LocationChannels.setUp, so
 * coordinate, city, country, UTC-offset and locale queries on the messenger are answered by that
 * handler.
 */
package com.didiglobal.biz_flutter.channel.modules.location

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.channel.modules.location.handler.LocationHandlerImpl
import com.didiglobal.driver.driver_uni_business.location.LocationChannels
import io.flutter.plugin.common.BinaryMessenger

/**
 * 定位
 */
@AutoRegister
class LocationChannel: MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        LocationChannels.setUp(binaryMessenger, LocationHandlerImpl())
    }
}
