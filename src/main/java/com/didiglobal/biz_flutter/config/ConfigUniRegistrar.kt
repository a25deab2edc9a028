/*
 * Passes a new ConfigUniNativeImpl to CacheChannels.setUp for the given messenger, so cache reads
 * and writes on those channels are served from ImConfigPreferences and BroadOrderConfig.
 */
package com.didiglobal.biz_flutter.config

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.config.impl.ConfigUniNativeImpl
import com.didiglobal.driver.driver_uni_business.cache.CacheChannels
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class ConfigUniRegistrar : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        CacheChannels.setUp(binaryMessenger,ConfigUniNativeImpl())
    }
}
