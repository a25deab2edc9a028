package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * Description:支付信息
 */
data class PassengerPaymentView(
    @SerializedName("icon_url")
    val icon_url: String? = "",
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("font_color")
    val font_color: String? = ""
) {
    /**
     * Output is labelled BroadOrderV2PassengerPayment, so log searches must use that name.
     */
    override fun toString(): String =
        "BroadOrderV2PassengerPayment(icon_url=$icon_url, title=$title, font_color=$font_color)"
}
