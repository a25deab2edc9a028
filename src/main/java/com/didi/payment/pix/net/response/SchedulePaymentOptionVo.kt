package com.didi.payment.pix.net.response

import java.io.Serializable

/** Whether a transfer may be scheduled, and through which payment channels. */
data class SchedulePaymentOptionVo(
    var support: Boolean = false,
    var channels: List<PaymentChannelVo>? = null
) : Serializable
