/*
 * Implements MessengerRegistrar to register the app-config channel on a given Flutter
 * BinaryMessenger, with a new FeeApiImpl answering it on every call.
 */
package com.didiglobal.driver.gsui.fee

import com.didichuxing.foundation.service.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.driver.driver_uni_business.api.appconfig.channel.AppConfigChannel
import com.didiglobal.driver.gsui.fee.impl.FeeApiImpl
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class FeePlugin : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        AppConfigChannel.register(binaryMessenger, FeeApiImpl())
    }
}
