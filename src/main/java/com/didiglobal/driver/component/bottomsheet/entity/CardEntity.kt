/*
 * Holds one reward card as an immutable Gson-mapped record keyed by uniqueKey, with reward fields,
 * tracking points, and current, next and sequence entries of type CardInfo2. As a data class, its
 * equals, hashCode and copy cover every constructor property. Because every parameter has a
 * default, keys missing from the JSON keep the defaults shown.
 */
package com.didiglobal.driver.component.bottomsheet.entity

import com.google.gson.annotations.SerializedName

data class CardEntity(
        @SerializedName("unique_key")
        val uniqueKey: String? = null,
        @SerializedName("task_detail_url")
        val taskDetailUrl: String? = null,
        @SerializedName("reward_type")
        val rewardType: Int? = 0,
        @SerializedName("reward_id")
        val rewardId: Int? = 0,
        @SerializedName("omega_points")
        val omegaPoints: Map<String?, Any?>? = null,
        @SerializedName("card_type")
        val cardType: String? = null,
        @SerializedName("current")
        val current: CardInfo2? = null,
        @SerializedName("next")
        val next: CardInfo2? = null,
        @SerializedName("sequence")
        val sequence: List<CardInfo2>? = null,
        @SerializedName("sum_amount")
        val sumAmount: Float? = null,
        @SerializedName("reward_action")
        val rewardAction: Boolean? = null
)
