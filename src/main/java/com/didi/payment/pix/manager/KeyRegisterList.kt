/*
 * Gson-mapped, serializable entry holding a recommendation flag, value, link, description, integer
 * type and an optional DefaultDetailEntity, all nullable.
 */
package com.didi.payment.pix.manager

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class KeyRegisterList(
    @SerializedName("isRecommend")
    val isRecommend: Boolean? = null,
    @SerializedName("value")
    val value: String? = null,
    @SerializedName("linkUrl")
    val linkUrl: String? = null,
    @SerializedName("desc")
    val desc: String? = null,
    @SerializedName("defaultDetail")
    val defaultDetail: DefaultDetailEntity? = null,
    @SerializedName("type")
    val type: Int? = null
) : Serializable
