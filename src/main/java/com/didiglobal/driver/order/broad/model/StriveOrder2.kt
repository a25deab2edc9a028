/*
 * Describes the grab-order button: font colour, label, and background and pressed background
 * colours as strings, plus two timings in whole seconds.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * Description:抢单按钮
 */
data class StriveOrder2(
    /**
     * 字体颜色 RGB
     */
    @SerializedName("font_color")
    val fontColor: String? = "",
    /**
     * 按钮文字
     */
    @SerializedName("title")
    val title: String? = "",
    /**
     * 背景色
     */
    @SerializedName("bg_color")
    val bgColor: String? = "",
    /**
     * 背景色-点击态
     */
    @SerializedName("bg_pressed_color")
    val bgPressedColor: String? = "",
    /**
     * 抢单动效时长：单位秒
     */
    @SerializedName("accept_seconds")
    val accept_seconds: Int = 0,
    /**
     * 禁止进行抢单动效的耗时：单位秒
     */
    @SerializedName("forbidden_strive_seconds")
    val forbidden_strive_seconds: Int = 0
) {
    /**
     * Both second counts stay 0 when their keys are absent, and the colours stay empty strings.
     * The log labels the pressed colour by its JSON name, bg_pressed_color.
     */
    override fun toString(): String =
        "BroadOrderV2StriveOrder(fontColor=$fontColor, title=$title, bgColor=$bgColor, " +
            "bg_pressed_color=$bgPressedColor, accept_seconds=$accept_seconds, " +
            "forbidden_strive_seconds=$forbidden_strive_seconds)"
}
