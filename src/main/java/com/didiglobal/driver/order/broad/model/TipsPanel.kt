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
    val icon_url: String? = "",
    /**
     * 字体颜色 RGB
     */
    @SerializedName("font_color")
    val font_color: String? = "",
    /**
     * 标题
     */
    @SerializedName("title")
    val title: String? = "",
    /**
     * 背景色
     */
    @SerializedName("bg_color")
    val bg_color: String? = ""
) {
    /**
     * Output uses the BroadOrderV2TipsPanel label. Fields print in declaration order, as empty
     * strings when their keys were missing.
     */
    override fun toString(): String =
        "BroadOrderV2TipsPanel(icon_url=$icon_url, font_color=$font_color, title=$title, bg_color=$bg_color)"
}
