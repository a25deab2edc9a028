package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The policy that the user has to agree to before paying, and whether to show its page. */
class PolicyInfo : Serializable {
    @SerializedName("show")
    var show: Boolean? = null

    /** The text of the button that agrees to the policy. */
    @SerializedName("agree_text")
    var agreeText: String? = null
}
