/*
 * Carries one declare area: a key, an icon URL, a title and a font color. All four are nullable
 * strings that Gson leaves null when their keys are absent.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

data class DeclareArea(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("icon_url")
    val iconUrl: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("font_color")
    val fontColor: String? = null
) {
    override fun toString(): String =
        "DeclareArDea(key=$key, iconUrl=$iconUrl, title=$title, fontColor=$fontColor)"
}
