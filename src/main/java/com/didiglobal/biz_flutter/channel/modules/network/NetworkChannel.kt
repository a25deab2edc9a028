/*
 * Registers network handlers by passing a new NetworkHandlerImpl to NetWorkChannels.setUp, so host
 * lookups, common parameters and HTTP or BFF requests on the messenger are served by it.
 */
package com.didiglobal.biz_flutter.channel.modules.network

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.channel.modules.network.handler.NetworkHandlerImpl
import com.didiglobal.driver.driver_uni_business.network.NetWorkChannels
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class NetworkChannel: MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        NetWorkChannels.setUp(binaryMessenger, NetworkHandlerImpl())
    }
}
