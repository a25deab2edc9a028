/*
 * Holds passenger details that Gson reads from the keys in each SerializedName: avatar, rating,
 * trip count, payment view, two badges that share the PassengerBadge shape, and two label lists.
 * Every property has a default, so an absent key leaves an empty string or null, while a key sent
 * as JSON null sets null.
 */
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
    val starLevel: String? = "",
    /**
     * 跑单次数
     */
    @SerializedName("travel_frequency")
    val travelFrequency: String? = "",
    @SerializedName("payment_view")
    val paymentView: PassengerPaymentView? = null,
    @SerializedName("cpf_auth")
    val cpfAuth: PassengerBadge? = null,
    @SerializedName("credit_card")
    val creditCard: PassengerBadge? = null,

    @SerializedName("labels")
    val labels: List<LabelItemForBroad>? = null,

    @SerializedName("labels_new")
    val labels_new: List<LabelItemForBroad>? = null,
) {
    /**
     * Nested payment view, badges and labels print through their own toString overrides.
     */
    override fun toString(): String =
        "BroadOrderV2PassengerInfo(track=$track, avatar_url=$avatar_url, starLevel=$starLevel, " +
            "travel_frequency=$travelFrequency, paymentView=$paymentView, cpfAuth=$cpfAuth, " +
            "credit_card=$creditCard, labels=$labels, labels_new=$labels_new)"
}
