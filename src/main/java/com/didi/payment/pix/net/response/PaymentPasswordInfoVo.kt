/*
 * Gson fills the nullable paySessionId string from the same-named JSON key.
 */
package com.didi.payment.pix.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PaymentPasswordInfoVo(
    @SerializedName("paySessionId")
    val paySessionId: String? = null
): Serializable
