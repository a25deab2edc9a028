package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A pay method as the request names it: its channel, card and what it sends beside them. */
open class BasicPayment : Serializable {
    @SerializedName("channel_id")
    var channelId: Int? = null

    @SerializedName("card_index")
    var cardIndex: String? = null

    @SerializedName("extra_info")
    var extraInfo: Payment.ExtraInfo? = null
}
