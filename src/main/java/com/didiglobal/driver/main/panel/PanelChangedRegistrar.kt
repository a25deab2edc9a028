/*
 * Registers the panel bridges on a Flutter messenger. PanelFrame messages from Flutter go to a new
 * PanelChangedNativeHandler, and PanelChannelHelper sets up the PanelDrawer API used to expand or
 * collapse the Flutter bottom drawer. A debug log records each registration.
 */
package com.didiglobal.driver.main.panel

import android.util.Log
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.driver.driver_uni_business.api.panel.host.PanelFrameNative
import com.didiglobal.driver.main.panel.channel.PanelChangedNativeHandler
import com.didiglobal.driver.main.panel.channel.PanelChannelHelper
import io.flutter.plugin.common.BinaryMessenger

/**
 * Panel 面板通道注册器
 * 
 * 负责向 Flutter 侧注册面板相关的消息通道，
 * 包括 PanelFrame 通道和 PanelDrawer 通道。
 */
@AutoRegister
class PanelChangedRegistrar : MessengerRegistrar {

    override fun registerChannels(messenger: BinaryMessenger) {
        Log.d("flutter", "PanelChangedProviderImpl register")
        // 注册面板原生桥接（PanelFrame 通道）
        PanelFrameNative.register(messenger, PanelChangedNativeHandler())
        
        // 注册面板控制桥接（PanelDrawer 通道）
        PanelChannelHelper.register(messenger)
    }
}
