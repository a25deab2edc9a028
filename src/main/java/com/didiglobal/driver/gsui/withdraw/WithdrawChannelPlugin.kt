/*
 * Registers a new OpenPageHandler on the page-open channel of the given Flutter BinaryMessenger.
 * The class is open, so subclasses can override registerChannels and attach other handlers.
 */
package com.didiglobal.driver.gsui.withdraw

import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.driver_uni_business.uniapi.page.api.PageOpenChannel
import com.didiglobal.driver.gsui.withdraw.page.OpenPageHandler
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
open class WithdrawChannelPlugin : MessengerRegistrar {
    override fun registerChannels(messenger: BinaryMessenger) {
        PageOpenChannel.register(messenger, OpenPageHandler())
    }
}
