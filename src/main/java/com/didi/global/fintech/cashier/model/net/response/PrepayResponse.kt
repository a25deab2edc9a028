package com.didi.global.fintech.cashier.model.net.response

import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The server's answer to a prepay: the next step to run and how to poll the pay's status. */
class PrepayResponse : Serializable {
    @SerializedName("next_step")
    var nextStep: CashierAction? = null

    @SerializedName("order_info")
    var orderInfo: OrderInfo? = null

    @SerializedName("polling_times")
    var pollingTimes: Int? = null

    @SerializedName("polling_frequency")
    var pollingFrequency: Int? = null
}
