/*
 * Carries two optional strings, ticket and biz_content, which Gson reads from the JSON keys of the
 * same names.
 */
package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RefundSetOrderResponse(

        @SerializedName("ticket") var ticket: String? = null,
        @SerializedName("biz_content") var biz_content: String? = null) : Serializable
