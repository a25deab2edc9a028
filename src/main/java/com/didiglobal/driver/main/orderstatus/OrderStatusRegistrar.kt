/*
 * Registers the order channel and the serving-order native handlers on a Flutter messenger, with
 * all serving-order callbacks going to the shared OrderStatusHandler.
 */
package com.didiglobal.driver.main.orderstatus

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.order.bridge.OrderChannelHolder
import com.didiglobal.driver.driver_uni_business.uniapi.servingorder.nativeapi.ServingOrderNativeChannels
import com.didiglobal.driver.main.orderstatus.handler.OrderStatusHandler
import io.flutter.plugin.common.BinaryMessenger

/**
 * 订单状态 Flutter 通道注册器
 * 
 * 负责向 Flutter 侧注册订单状态相关的消息通道。
 */
@AutoRegister
class OrderStatusRegistrar : MessengerRegistrar {

    /**
     * OrderChannelHolder.register is also called by OrderFlutterRegistrar, so when both registrars
     * run on one messenger it is called twice.
     */
    override fun registerChannels(messenger: BinaryMessenger) {
        // 注册订单服务桥接
        OrderChannelHolder.register(messenger)
        
        // 注册订单状态原生桥接
        ServingOrderNativeChannels.registerHandlers(messenger, OrderStatusHandler.instance)
    }
}
