package com.didi.global.fintech.cashier.model.net.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The card whose security code the CVV screen asks for. */
class CVVCardInfo : Serializable {

    @SerializedName("card_org")
    var cardOrg: String? = null

    @SerializedName("card_suffix")
    var cardSuffix: String? = null

    @SerializedName("icon")
    var icon: String? = null
}
