/*
 * Registers localization handlers on the given messenger, backed by a new NumberFormatNative
 * instance, so localization requests arriving over that messenger are served by that instance.
 */
package com.didiglobal.biz_flutter.channel.modules.localization

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.number.format.NumberFormatNative
import com.didiglobal.driver.driver_uni_business.localization.LocalizationChannel
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class AppInfoChannel: MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        LocalizationChannel.registerLocalizationHandlers(binaryMessenger, NumberFormatNative())
    }
}
