package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The server's answer to the details of a 3DS run: the error to show when it failed. */
class PaymentThreeDSDetailsResponse : Serializable {
    @SerializedName("threeds_error")
    var threedsError: ThreedsErrorModel? = null
}
