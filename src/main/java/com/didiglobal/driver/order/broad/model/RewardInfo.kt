/*
 * Describes an incentive with a small icon URL and a title, both left as empty strings when their
 * keys are absent.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * Description:激励
 */
data class RewardInfo(
    /**
     * 小图标
     */
    @SerializedName("icon_url")
    val iconUrl: String? = "",
    /**
     * 标题
     */
    @SerializedName("title")
    val title: String? = ""
) {
    override fun toString(): String =
        "BroadOrderV2RewardInfo(iconUrl=$iconUrl, title=$title)"
}
