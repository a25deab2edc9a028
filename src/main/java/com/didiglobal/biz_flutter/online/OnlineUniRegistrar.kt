/*
 * Binds OnlineChannels on the given messenger to a new OnlineUniNativeImpl, which reads and sets
 * the online state held by CarStatusManager2.
 */
package com.didiglobal.biz_flutter.online

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.online.impl.OnlineUniNativeImpl
import com.didiglobal.driver.driver_uni_business.uniapi.online.api.OnlineChannels
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class OnlineUniRegistrar : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        OnlineChannels.setUp(binaryMessenger, OnlineUniNativeImpl())
    }
}
