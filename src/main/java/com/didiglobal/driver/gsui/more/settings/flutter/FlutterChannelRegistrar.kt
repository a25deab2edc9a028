/*
 * Hooks the payment-changed channel onto the Flutter binary messenger it is handed, with a fresh
 * ModifyPaymentMethodListener as the handler, so each registerChannels call builds its own
 * listener.
 */
package com.didiglobal.driver.gsui.more.settings.flutter

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.driver.driver_uni_business.uniapi.pay.api.PaymentChangedChannel
import io.flutter.plugin.common.BinaryMessenger

/**
 * @Description 注册 flutter native 之间的channel 在这里注册
 */
@AutoRegister
class FlutterChannelRegistrar : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        PaymentChangedChannel.register(binaryMessenger, ModifyPaymentMethodListener())
    }
}
