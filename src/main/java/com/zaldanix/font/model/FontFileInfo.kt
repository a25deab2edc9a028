/*
 * Holds the url and md5 strings of one font file entry, read by Gson.
 */
package com.zaldanix.font.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FontFileInfo(
    @SerializedName("url") var url: String? = null,
    @SerializedName("md5") var md5: String? = null,
) : Serializable
