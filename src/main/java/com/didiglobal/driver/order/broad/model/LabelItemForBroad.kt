package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 描述：播单标签信息
 */
data class LabelItemForBroad(
        //文本内容
        @SerializedName("title")
        val title: String? = null,
        //背景颜色
        @SerializedName("bg_color")
        val bgColor: String? = null,
        //图片Url
        @SerializedName("icon_url")
        val iconUrl: String? = null) : Serializable
