package com.didichuxing.driver.orderflow.tripend.pojo

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/**
 * 无忧接单横幅
 *
 */
data class TripCancelCarefreeAcceptanceBanner(
        @SerializedName("icon") val icon: String = "",
        @SerializedName("font_color") val fontColor: String = "#E88800",
        @SerializedName("background_color") val backgroundColor: String = "#FFF1D3",
        /**
         * 跳转的url
         */
        @SerializedName("url") val jumpUrl: String = "",
        @SerializedName("tag") val tag: String = "",
        @SerializedName("jump_icon") val jumpIcon: String = ""
) {
    /**
     * 是否可跳转，需要url 及 tag同时存在
     */
    fun isJumpable(): Boolean = !TextUtils.isEmpty(jumpUrl) && !TextUtils.isEmpty(tag)
}
