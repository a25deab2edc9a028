package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The policy that the user has to agree to before paying, and whether to show its page. */
class PolicyInfo : Serializable {
    @SerializedName("show")
    var show: Boolean? = null
}
