/*
 * Keeps one JarvisFlutterApi for the process. It attaches that instance to a messenger, and on
 * unregister it calls refreshPanel(null) on the same instance.
 */
package com.didiglobal.driver.comp.safetoolkit.flutter.channel

import com.didiglobal.driver.driver_uni_business.jarvis.flutter.JarvisFlutterApi
import io.flutter.plugin.common.BinaryMessenger

object SafetoolkitChannelRegistrar {

    private val channelHandler = JarvisFlutterApi()

    fun registerChannels(messenger: BinaryMessenger) {
        channelHandler.attach(messenger)
    }

    @JvmStatic
    fun unregisterChannels() {
        channelHandler.refreshPanel(null)
    }
}
