/*
 * Registers track-event handling on the messenger by passing a new OmegaEventNative to
 * TrackEventChannel.register, so event calls over that messenger are handled by that instance.
 */
package com.didiglobal.biz_flutter.channel.modules.track

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.analytics.OmegaEventNative
import com.didiglobal.driver.driver_uni_business.uniapi.track.api.TrackEventChannel
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class BridgeChannel : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        TrackEventChannel.register(binaryMessenger, OmegaEventNative())
    }
}
