package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The order that a prepay is for, as the server describes it. */
class OrderInfo : Serializable {
    @SerializedName("pay_scene")
    var payScene: String? = null
}
