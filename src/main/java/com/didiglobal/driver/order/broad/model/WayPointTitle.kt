/*
 * Text shown for a way point, parsed by Gson: a key, an icon URL, a title with its font color, and
 * a warning text with its own color.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * Colors are kept as raw strings, and every field defaults to null.
 */
data class WayPointTitle(
        @SerializedName("key")
        var key: String? = null,
        @SerializedName("icon_url")
        var iconUrl: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("font_color")
        var fontColor: String? = null,
        @SerializedName("danger_text")
        var dangerText: String? = null,
        @SerializedName("danger_text_color")
        var dangerTextColor: String? = null
)
