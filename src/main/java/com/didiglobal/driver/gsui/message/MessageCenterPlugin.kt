/*
 * Wires the message center to Flutter. Given a BinaryMessenger, it registers a new
 * MessageCenterApiImpl as the host handler and attaches the shared MessageCenterHelper so native
 * code can push updates back.
 */
package com.didiglobal.driver.gsui.message

import com.didichuxing.foundation.service.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.driver.driver_uni_business.app.message.host.MessageCenterChannel
import com.didiglobal.driver.gsui.message.impl.MessageCenterApiImpl
import com.didiglobal.driver.gsui.message.impl.MessageCenterHelper
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
open class MessageCenterPlugin : MessengerRegistrar {

    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        MessageCenterChannel.register(binaryMessenger, MessageCenterApiImpl())
        MessageCenterHelper.register(binaryMessenger)
    }
}
