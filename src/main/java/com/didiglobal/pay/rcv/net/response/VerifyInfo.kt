/*
 * Gson-mapped, serializable verification details nested in a trigger reply; every field is
 * optional and is null when absent.
 */
package com.didiglobal.pay.rcv.net.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class VerifyInfo(
    @SerializedName("faceSession") val faceSession: String? = null,
    @SerializedName("logo") val logo: String? = null,
    @SerializedName("subTitle") val subTitle: String? = null,
    @SerializedName("tip") val tip: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("triggerId") var triggerId: String? = null,
    @SerializedName("bizCode") val bizCode: String? = null,
) : Serializable
