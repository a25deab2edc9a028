/*
 * Carries the price as amount_split, a list of string pieces, which is null when the key is absent
 * or null.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * Description:价格信息
 */
data class PriceInfo(
    /**
     * 价格列表
     */
    @SerializedName("amount_split")
    val amount_split: List<String>? = null
) {
    override fun toString(): String =
        "BroadOrderV2PriceInfo(amount_split=$amount_split)"
}
