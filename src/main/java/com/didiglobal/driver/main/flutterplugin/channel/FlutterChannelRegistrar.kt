/*
 * Holds one ServingGuideFlutterApi for the process; register binds it to a messenger, and
 * unregister calls closeServingGuideContainer with no reply callback.
 */
package com.didiglobal.driver.main.flutterplugin.channel

import com.didiglobal.driver.driver_uni_business.api.servingguide.flutter.ServingGuideFlutterApi
import io.flutter.plugin.common.BinaryMessenger

object FlutterChannelRegistrar {
    private val channelHandler = ServingGuideFlutterApi()

    fun register(messenger: BinaryMessenger) {
        channelHandler.setup(messenger)
    }

    fun unregister() {
        channelHandler.closeServingGuideContainer(null)
    }
}
