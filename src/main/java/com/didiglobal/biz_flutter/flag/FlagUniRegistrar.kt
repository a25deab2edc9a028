/*
 * Binds the order-filter channels to the shared FlagUniNativeImpl.instance. The flag changed by
 * the add and remove calls on those channels is therefore the same one other native code reads
 * through isEnabled.
 */
package com.didiglobal.biz_flutter.flag

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.flag.impl.FlagUniNativeImpl
import com.didiglobal.driver.driver_uni_business.uniapi.orderfilter.api.OrderFilterChannels
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class FlagUniRegistrar : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        OrderFilterChannels.setUp(binaryMessenger, FlagUniNativeImpl.instance)
    }

}
