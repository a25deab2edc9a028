/*
 * Serializable holder of a trade id, cashier type and optional default payment channels.
 */
package com.didi.payment.pix.model

import com.didi.payment.pix.net.response.CashierPaymentChannelVo
import java.io.Serializable

data class SchedulePaymentOrderVo(
    val outTradeId: String,
    val cashierType: Int,
    val defaultPayment: List<CashierPaymentChannelVo>?
):Serializable
