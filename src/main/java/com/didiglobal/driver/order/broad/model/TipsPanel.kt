/*
 * Describes the tip panel: icon URL, font colour, title and background colour, each read by Gson
 * as a string.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * Description:小费
 */
data class TipsPanel(
    /**
     * 小图标
     */
    @SerializedName("icon_url")
    val iconUrl: String? = "",
    /**
     * 字体颜色 RGB
     */
    @SerializedName("font_color")
    val fontColor: String? = "",
    /**
     * 标题
     */
    @SerializedName("title")
    val title: String? = "",
    /**
     * 背景色
     */
    @SerializedName("bg_color")
    val bgColor: String? = ""
) {
    /**
     * Any absent key leaves its field as an empty string.
     */
    override fun toString(): String =
        "BroadOrderV2TipsPanel(iconUrl=$iconUrl, fontColor=$fontColor, title=$title, bgColor=$bgColor)"
}
