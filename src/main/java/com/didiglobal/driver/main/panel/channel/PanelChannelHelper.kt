/*
 * Holds one PanelDrawerFlutterApi for calls into Flutter; register must set it up on a messenger
 * before it is used. unregister collapses the bottom drawer and reset expands it, both with a null
 * callback.
 */
package com.didiglobal.driver.main.panel.channel

import com.didiglobal.driver.driver_uni_business.api.panel.flutter.PanelDrawerFlutterApi
import io.flutter.plugin.common.BinaryMessenger

/**
 * Panel 通道助手
 * 
 * 提供 Flutter 面板控制的便捷方法，
 * 用于展开和折叠 Flutter 侧的底部面板。
 */
object PanelChannelHelper {

    private val panelChannel = PanelDrawerFlutterApi()
    
    fun register(messenger: BinaryMessenger) {
        panelChannel.setup(messenger)
    }

    fun unregister() {
        panelChannel.collapseBottomDrawer(null)
    }

    fun reset() {
        panelChannel.expandBottomDrawer(null)
    }
}
