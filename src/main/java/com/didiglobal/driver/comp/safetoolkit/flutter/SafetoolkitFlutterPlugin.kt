/*
 * Auto-registered Flutter plugin that, when handed a messenger, registers the Jarvis native
 * channel backed by a new TripSettingsProvider. It then attaches the shared safety-toolkit channel
 * handler to the same messenger.
 */
package com.didiglobal.driver.comp.safetoolkit.flutter

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.driver.comp.safetoolkit.flutter.channel.SafetoolkitChannelRegistrar
import com.didiglobal.driver.comp.safetoolkit.recordingsettings.TripSettingsProvider
import com.didiglobal.driver.driver_uni_business.uniapi.jarvis.host.JarvisNativeChannel
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class SafetoolkitFlutterPlugin : MessengerRegistrar {

    /**
     * Each call creates a fresh TripSettingsProvider but reuses the single handler held by
     * SafetoolkitChannelRegistrar.
     */
    override fun registerChannels(messenger: BinaryMessenger) {
        JarvisNativeChannel.register(messenger, TripSettingsProvider())
        // setup messenger
        SafetoolkitChannelRegistrar.registerChannels(messenger)
    }
}
