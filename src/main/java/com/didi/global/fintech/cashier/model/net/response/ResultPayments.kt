package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One pay method that the order was paid with, and how much. */
class ResultPayments : Serializable {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("amount")
    var amount: String? = null
}
