/*
 * Describes the product label's font colour, title and background colour, each read by Gson as a
 * string and left empty when its key is absent.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

data class ProductInfo(
    /**
     * 字体颜色 RGB
     */
    @SerializedName("font_color")
    val fontColor: String? = "",
    /**
     * 名称
     */
    @SerializedName("title")
    val title: String? = "",
    /**
     * 背景色
     */
    @SerializedName("bg_color")
    val bgColor: String? = ""
) {
    override fun toString(): String =
        "BroadOrderV2ProductInfo(fontColor=$fontColor, title=$title, bgColor=$bgColor)"
}
