package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

data class ProductInfo(
    /**
     * 字体颜色 RGB
     */
    @SerializedName("font_color")
    val font_color: String? = "",
    /**
     * 名称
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
     * Output uses the BroadOrderV2ProductInfo label, and a null color prints as the word null.
     */
    override fun toString(): String =
        "BroadOrderV2ProductInfo(font_color=$font_color, title=$title, bg_color=$bg_color)"
}
