/*
 * Registers the fuel-station payment-change bridge on a Flutter BinaryMessenger, so that each
 * payment change coming from Flutter goes to the shared GasStationChannelHandler instance.
 */
package com.didiglobal.driver.main.gasstation

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.driver.driver_uni_business.api.payment.host.PaymentChangeNative
import com.didiglobal.driver.main.gasstation.handler.GasStationChannelHandler
import io.flutter.plugin.common.BinaryMessenger

/**
 * 加油站 Flutter 通道注册器
 * 
 * 负责向 Flutter 侧注册加油站相关的消息通道。
 */
@AutoRegister
class GasStationChannelRegistrar : MessengerRegistrar {

    /**
     * Passes the singleton rather than a new handler, so every registration sends changes to the
     * same object.
     */
    override fun registerChannels(messenger: BinaryMessenger) {
        // 注册支付变更原生桥接
        PaymentChangeNative.register(messenger, GasStationChannelHandler.getInstance())
    }
}
