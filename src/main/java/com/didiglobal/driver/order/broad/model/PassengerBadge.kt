package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * Badge type shared by both cpfAuth and creditCard in PassengerInfo2.
 */
data class PassengerBadge(
    @SerializedName("icon_url")
    val iconUrl: String? = "",
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("bg_color")
    val bgColor: String? = ""
) {
    override fun toString(): String =
        "BroadOrderV2PassengerJavisFormatter(iconUrl=$iconUrl, title=$title, bgColor=$bgColor)"
}
