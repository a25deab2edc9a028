/*
 * MessengerRegistrar that binds ToastUniNativeChannel on the given Flutter messenger to a new
 * LogNative handler, so Dart calls on that channel go to native code.
 */
package com.didiglobal.biz_flutter.settings.channel

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.logging.LogNative
import com.didiglobal.driver.driver_uni_business.uniapi.toast.nativeapi.ToastUniNativeChannel
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class SettingsChannelPlugin : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        ToastUniNativeChannel.register(binaryMessenger, LogNative())
    }
}
