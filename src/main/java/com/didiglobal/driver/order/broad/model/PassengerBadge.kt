package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * Badge type shared by both cpf_auth and credit_card in PassengerInfo2.
 */
data class PassengerBadge(
    @SerializedName("icon_url")
    val icon_url: String? = "",
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("bg_color")
    val bg_color: String? = ""
) {
    override fun toString(): String =
        "BroadOrderV2PassengerJavisFormatter(icon_url=$icon_url, title=$title, bg_color=$bg_color)"
}
