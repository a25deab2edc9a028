package com.didi.global.fintech.cashier.model.net.response.pix

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A bank that the Pix open banking pay can go through, as the server lists it. */
class PixBankItem : Serializable {

    @SerializedName("org_id")
    var orgId: String? = null

    @SerializedName("org_name")
    var orgName: String? = null

    @SerializedName("org_logo")
    var orgLogo: String? = null
}
