/*
 * Holds popup settings: ttl, the timeout_toast text, tips, title and sub_title strings, a nested
 * PopupConfig, and a PriceTipRange read from threshold_info. Gson fills each property from its
 * @SerializedName key. Since ttl is a nullable Int defaulting to null, a missing ttl stays null
 * rather than becoming 0.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * 功能项中的弹框信息
 *  */
data class PopupInfo(
        @SerializedName("ttl") var ttl: Int? = null,
        @SerializedName("timeout_toast") var timeoutToast: String? = null,//超时
        @SerializedName("tips") var tips: String? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("sub_title") var subTitle: String? = null,
        @SerializedName("config") var config: PopupConfig? = null,
        @SerializedName("threshold_info") var thresholdInfo: PriceTipRange? = null
) {
    override fun toString(): String {
        return "PopupInfo(ttl=$ttl, timeoutToast=$timeoutToast, tips=$tips, title=$title, subTitle=$subTitle, config=$config, thresholdInfo=$thresholdInfo)"
    }
}
