/*
 * Registers a new FeatureToggleNative with ProductNative on the given messenger. The class is
 * open, so a subclass may override this registration.
 */
package com.didiglobal.biz_flutter.misc

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.feature.toggle.FeatureToggleNative
import com.didiglobal.driver.driver_uni_business.api.product.host.ProductNative
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
open class MiscUniRegistrar : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
            ProductNative.register(binaryMessenger, FeatureToggleNative())
    }
}
