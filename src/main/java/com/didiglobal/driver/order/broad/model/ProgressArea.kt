/*
 * Carries a progress area's key, its top background colour string, and showTime. showTime is a
 * non-null Int that stays 0 when Gson finds no show_time key.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * 进度条区域数据
 *  */
data class ProgressArea(
        @SerializedName("key") var key: String? = null,
        @SerializedName("top_progress_bg_color") var topProgressBgColor: String? = null,
        @SerializedName("show_time") var showTime: Int = 0
) {
    override fun toString(): String {
        return "ProgressArea(key=$key, topProgressBgColor=$topProgressBgColor, showTime=$showTime)"
    }
}
