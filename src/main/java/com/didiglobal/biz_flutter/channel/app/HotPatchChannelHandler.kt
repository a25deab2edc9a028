/*
 * As a MessengerRegistrar, this class binds AboutUniChannel on the given messenger to a new
 * AppInfoHandler on each call. That handler answers the channel's app-type, version and
 * system-event requests.
 */
package com.didiglobal.biz_flutter.channel.app

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.channel.app.info.AppInfoHandler
import com.didiglobal.driver.driver_uni_business.api.about.channel.AboutUniChannel
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class HotPatchChannelHandler : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        AboutUniChannel.register(
            binaryMessenger,
            AppInfoHandler()
        )
    }
}
