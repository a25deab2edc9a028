/*
 * Describes the payment line for a passenger, which Gson reads from icon_url, title and
 * font_color. Any absent key leaves an empty string.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * Description:支付信息
 */
data class PassengerPaymentView(
    @SerializedName("icon_url")
    val iconUrl: String? = "",
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("font_color")
    val fontColor: String? = ""
) {
    override fun toString(): String =
        "BroadOrderV2PassengerPayment(iconUrl=$iconUrl, title=$title, fontColor=$fontColor)"
}
