/*
 * Holds an area's key, title and font colour string, which Gson reads from key, title and
 * font_color. Each is null when absent.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * 预计收入区域
 *  */
data class PerIncomeArea(
        @SerializedName("key") var key: String? = null,
        @SerializedName("title") var title: String? = null,
        @SerializedName("font_color") var fontColor: String? = null
){
    override fun toString(): String {
        return "PerIncomeArea(key=$key, title=$title, fontColor=$fontColor)"
    }
}
