/*
 * Binds the Zeus channel on each given Flutter messenger to a new ZeusHookHandler, which then
 * handles that channel's calls from the Dart side.
 */
package com.didiglobal.biz_flutter.hook

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.hook.zeus.ZeusHookHandler
import com.didiglobal.driver.driver_uni_business.channel.zeus.api.ZeusChannel
import io.flutter.plugin.common.BinaryMessenger

/**
 * Hook框架 原生侧插件实现类
 */
@AutoRegister
open class FlutterHookPlugin : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        ZeusChannel.register(
            binaryMessenger, ZeusHookHandler()
        )
    }
}
