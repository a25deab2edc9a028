/*
 * Describes the reject-order button. Key, title and icon are strings that stay empty when absent,
 * and is_jump_duty_page is an Int that stays 1 when its key is absent.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * Description:拒单按钮
 */
data class RejectOrder(
    @SerializedName("key")
    val key: String? = "",
    /**
     * 名称
     */
    @SerializedName("title")
    val title: String? = "",
    /**
     * 图标
     */
    @SerializedName("icon_url")
    val icon_url: String? = "",
    @SerializedName("is_jump_duty_page")
    val is_jump_duty_page: Int = 1
) {
    override fun toString(): String =
        "BroadOrderV2RejectOrder(key=$key, title=$title, icon_url=$icon_url, is_jump_duty_page=$is_jump_duty_page)"
}
