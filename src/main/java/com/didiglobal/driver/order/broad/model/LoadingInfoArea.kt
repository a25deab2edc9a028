package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * @desc: 页面加载信息区
 */
data class LoadingInfoArea(
        /**
         * 加载失败时顶部标题的文字颜色
         */
        @SerializedName("load_error_top_title_color")
        val loadErrorTopTitleColor: String? = null
)
