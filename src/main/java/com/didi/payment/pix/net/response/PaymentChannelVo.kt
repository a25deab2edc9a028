/*
 * Gson maps the camelCase key channelId into a nullable integer.
 */
package com.didi.payment.pix.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PaymentChannelVo(
    @SerializedName("channelId")
    var channelId: Int? = null
): Serializable
