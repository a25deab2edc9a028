/*
 * Registers a new DeviceUniNativeImpl with AppInfoChannels on the given messenger, so the app-info
 * calls on those channels are answered from app, activity-stack and build state.
 */
package com.didiglobal.biz_flutter.device

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.device.impl.DeviceUniNativeImpl
import com.didiglobal.driver.driver_uni_business.base.app.api.AppInfoChannels
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class DeviceUniRegistrar : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        AppInfoChannels.register(binaryMessenger,DeviceUniNativeImpl())
    }
}
