/*
 * MessengerRegistrar that binds TTSUniNativeChannel on the given Flutter messenger to a new
 * TtsNativeImpl, so speech calls from Dart reach that handler.
 */
package com.didiglobal.biz_flutter.tts.channel

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.tts.bridge.TtsNativeImpl
import com.didiglobal.driver.driver_uni_business.uniapi.tts.nativeapi.TTSUniNativeChannel
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class TtsChannelPlugin : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        TTSUniNativeChannel.register(binaryMessenger, TtsNativeImpl())
    }
}
