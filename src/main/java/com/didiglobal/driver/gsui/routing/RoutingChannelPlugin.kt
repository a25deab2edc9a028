/*
 * When given a Flutter BinaryMessenger, sets up the notice channels on it with a new
 * NaviBridgeImpl, which then serves the calls arriving on those channels.
 */
package com.didiglobal.driver.gsui.routing

import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.driver_uni_business.uniapi.notice.NoticeChannels
import com.didiglobal.driver.gsui.c.f.navi.NaviBridgeImpl
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class RoutingChannelPlugin : MessengerRegistrar {
    override fun registerChannels(messenger: BinaryMessenger) {
        NoticeChannels.setUp(messenger, NaviBridgeImpl())
    }
}
