/*
 * Gson-mapped reward card section carrying title, "more" text, light and dark background colors, a
 * unique key, a timestamp and a card list. As a data class, its equals, hashCode and copy cover
 * all eight constructor properties.
 */
package com.didiglobal.driver.component.bottomsheet.entity

import com.google.gson.annotations.SerializedName

data class RewardCardEntityV2(
    @SerializedName("title") val title: String? = null,
    @SerializedName("more") val more: String? = null,
    @SerializedName("background_color") val backgroundColor: String? = null,
    @SerializedName("background_dark_color") val backgroundDarkColor: String? = null,
    @SerializedName("unique_key") val uniqueKey: String? = null,
    @SerializedName("timestamp") val timestamp: Long? = 0,
    @SerializedName("reward_url") val rewardUrl: String? = null,
    @SerializedName("card_list") val cardList: List<CardEntity>? = null
)
