/*
 * Wraps a Gson-parsed reply of errno, errmsg and a FontInfos payload; errno stays -1 when the key
 * is absent.
 */
package com.zaldanix.font.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FontResponse(
    @SerializedName("errno") var errno: Int = -1,
    @SerializedName("errmsg") var errmsg: String? = null,
    @SerializedName("data") var data: FontInfos? = null
) : Serializable
