/*
 * Receives payment-change messages from Flutter and hands the raw parameter string, possibly null,
 * to PaymentFloatManager, which parses and shows it.
 */
package com.didiglobal.driver.main.gasstation.handler

import com.didiglobal.driver.driver_uni_business.api.payment.host.PaymentChangeListener
import com.didiglobal.driver.main.paymentfloat.PaymentFloatManager

/**
 * 加油站通道 Handler
 * 
 * 处理 Flutter 侧发送的加油站相关事件。
 */
open class GasStationChannelHandler : PaymentChangeListener {

    companion object {
        /**
         * Created eagerly with the companion; getInstance always returns this one base instance,
         * even though the class is open.
         */
        private val INSTANCE = GasStationChannelHandler()

        fun getInstance(): GasStationChannelHandler {
            return INSTANCE
        }
    }

    override fun onPaymentChanged(params: String?) {
        PaymentFloatManager.getInstance().parseAndShow(params)
    }
}
