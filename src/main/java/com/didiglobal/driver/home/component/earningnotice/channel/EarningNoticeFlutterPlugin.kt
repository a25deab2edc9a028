/*
 * Wires both directions of the income card channel on one BinaryMessenger: calls from Flutter
 * reach a new EarningNoticeHandler through IncomeCardNativeChannel, and EarningNoticeBridge sends
 * its calls to Flutter through the same messenger attached here.
 */
package com.didiglobal.driver.home.component.earningnotice.channel

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.driver.driver_uni_business.uniapi.incomecard.host.IncomeCardNativeChannel
import com.didiglobal.driver.home.component.earningnotice.channel.bridge.EarningNoticeBridge
import com.didiglobal.driver.home.component.earningnotice.channel.handler.EarningNoticeHandler
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
open class EarningNoticeFlutterPlugin : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        IncomeCardNativeChannel.register(binaryMessenger, EarningNoticeHandler())
        EarningNoticeBridge.registerChannel(binaryMessenger)
    }
}
