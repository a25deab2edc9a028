/*
 * Binds the change-pickup/destination channels on the given Flutter binary messenger to a new
 * StartPointChangeHandler, so that calls from the Flutter side reach native code.
 */
package com.didi.gsui.main.flutter

import com.didi.gsui.main.flutter.handler.StartPointChangeHandler
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.driver.driver_uni_business.changepickup.ChangePickupDestinationUniChannels
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class UniBusinessPlugin : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        ChangePickupDestinationUniChannels.setUp(binaryMessenger, StartPointChangeHandler())
    }
}
