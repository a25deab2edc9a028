package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The button of the success page that takes the user back to the business. */
class ReturnButton : Serializable {
    @SerializedName("text")
    var text: String? = null

    @SerializedName("link")
    var link: String? = null
}
