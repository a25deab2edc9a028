package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** What the paid order cost, as the success page shows it. */
class ResultPriceInfo : Serializable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("amount")
    var amount: String? = null
}
