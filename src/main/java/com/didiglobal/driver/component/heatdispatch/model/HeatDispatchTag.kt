/*
 * Gson-mapped display tag for a heat point; isComplete requires non-empty text and icon URL, while
 * type may stay null.
 */
package com.didiglobal.driver.component.heatdispatch.model

import com.google.gson.annotations.SerializedName

data class HeatDispatchTag(

    @SerializedName("type")
    var type: Int? = null,//展示类型

    @SerializedName("text")
    var text: String? = null,//展示文字

    @SerializedName("icon")
    var iconUrl: String? = null//展示图标 url
) {
    fun isComplete() = text.isNullOrEmpty().not() && iconUrl.isNullOrEmpty().not()
}
