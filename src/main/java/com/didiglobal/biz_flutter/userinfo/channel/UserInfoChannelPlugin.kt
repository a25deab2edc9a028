/*
 * MessengerRegistrar that binds PrivacyChannel on the given Flutter messenger to a new
 * UserInfoProvider, so Dart queries on that channel are answered by it.
 */
package com.didiglobal.biz_flutter.userinfo.channel

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.userinfo.provider.UserInfoProvider
import com.didiglobal.driver.driver_uni_business.uniapi.privacy.api.PrivacyChannel
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
open class UserInfoChannelPlugin : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        PrivacyChannel.register(binaryMessenger, UserInfoProvider())
    }
}
