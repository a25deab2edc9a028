/*
 * Describes one font entry parsed by Gson with its FontFileInfo list; the JSON key "filelist" maps
 * to fileList, and missing numbers default to 0.
 */
package com.zaldanix.font.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FontInfos(
    @SerializedName("fontType") var fontType: Int = 0,
    @SerializedName("fontName") var fontName: String? = null,
    @SerializedName("filelist") var fileList: List<FontFileInfo>? = null,
    @SerializedName("fontSize") var fontSize: Int = 0,
) : Serializable
