/*
 * Implements MessengerRegistrar to set up the IM channel on a given Flutter BinaryMessenger, with
 * a new ImApiImpl handling the calls from Flutter.
 */
package com.didiglobal.driver.gsui.im

import com.didichuxing.foundation.service.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.driver.driver_uni_business.im.IMUniNative
import com.didiglobal.driver.gsui.im.impl.ImApiImpl
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class ImPlugin: MessengerRegistrar {

    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        IMUniNative.setUp(binaryMessenger, ImApiImpl())
    }
}
