/*
 * Registers two Flutter bridges on the same BinaryMessenger: the order channel through
 * OrderChannelHolder, and the map-merge native channel, which is served by a new UniBusinessBridge
 * created on each registration call.
 */
package com.didiglobal.driver.main.order

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.order.bridge.OrderChannelHolder
import com.didiglobal.driver.driver_uni_business.uniapi.mapmerge.host.MapMergeNativeChannel
import com.didiglobal.driver.main.uni.bridge.UniBusinessBridge
import io.flutter.plugin.common.BinaryMessenger

/**
 * 订单流程 Flutter 通道注册器
 * 
 * 负责向 Flutter 侧注册订单相关的消息通道。
 */
@AutoRegister
class OrderFlutterRegistrar : MessengerRegistrar {

    override fun registerChannels(messenger: BinaryMessenger) {
        // 注册订单服务桥接
        OrderChannelHolder.register(messenger)
        
        // 注册地图合并原生桥接
        MapMergeNativeChannel.register(messenger, UniBusinessBridge())
    }
}
