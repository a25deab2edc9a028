/*
 * Gson maps the snake_case JSON key channel_id into a nullable integer.
 */
package com.didi.payment.pix.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CashierPaymentChannelVo(
    @SerializedName("channel_id")
    var channelId: Int? = null
): Serializable
