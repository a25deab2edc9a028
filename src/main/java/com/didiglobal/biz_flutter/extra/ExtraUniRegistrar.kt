/*
 * Sets up ElvishUniNative on the given messenger with an ElvishConfigAdapter as its handler,
 * building a new adapter on every registerChannels call.
 */
package com.didiglobal.biz_flutter.extra

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.channel.module.elvish.impl.ElvishConfigAdapter
import com.didiglobal.driver.driver_uni_business.elvish.ElvishUniNative
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class ExtraUniRegistrar : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        ElvishUniNative.setUp(binaryMessenger, ElvishConfigAdapter())
    }

}
