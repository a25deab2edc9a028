/*
 * Holds a refund policy's text, version and link, each read by Gson from the JSON key of the same
 * name and null when absent.
 */
package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RefundPolicyData(
        @SerializedName("policy")
        var policy: String? = null,

        @SerializedName("version")
        var version: String? = null,

        @SerializedName("link")
        var link: String? = null
) : Serializable
