package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** What the cashier page of an order shows: the pay button and the policy to agree to. */
class PayInfoResponse : Serializable {
    @SerializedName("show_info")
    var showInfo: ShowInfo? = null

    @SerializedName("policy_info")
    var policyInfo: PolicyInfo? = null
}
