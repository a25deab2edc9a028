package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * Description:乘客信息
 */
data class PassengerInfo2(
    @SerializedName("track")
    val track: Map<String,Any?>? = null,
    /**
     * 头像URL
     */
    @SerializedName("avatar_url")
    val avatar_url: String? = "",
    /**
     * 评分
     */
    @SerializedName("star_level")
    val star_level: String? = "",
    /**
     * 跑单次数
     */
    @SerializedName("travel_frequency")
    val travel_frequency: String? = "",
    @SerializedName("payment_view")
    val payment_view: PassengerPaymentView? = null,
    @SerializedName("cpf_auth")
    val cpf_auth: PassengerBadge? = null,
    @SerializedName("credit_card")
    val credit_card: PassengerBadge? = null,

    @SerializedName("labels")
    val labels: List<LabelItemForBroad>? = null,

    @SerializedName("labels_new")
    val labels_new: List<LabelItemForBroad>? = null,
) {
    /**
     * Replaces the generated toString with the label BroadOrderV2PassengerInfo rather than the
     * class name. Nested objects print through their own overrides, and the track map prints every
     * entry.
     */
    override fun toString(): String =
        "BroadOrderV2PassengerInfo(track=$track, avatar_url=$avatar_url, star_level=$star_level, " +
            "travel_frequency=$travel_frequency, payment_view=$payment_view, cpf_auth=$cpf_auth, " +
            "credit_card=$credit_card, labels=$labels, labels_new=$labels_new)"
}
