/*
 * Holds paySessionId, which Gson reads from its same-named JSON key; it is null if absent.
 */
package com.didi.payment.wallet.global.model.resp

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PaymentPasswordInfoVo(
    @SerializedName("paySessionId")
    val paySessionId: String? = null
) : Serializable
