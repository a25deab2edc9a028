/*
 * Gson-mapped, serializable trigger reply whose triggerId is read from the nested verifyInfo.
 */
package com.didiglobal.pay.rcv.net.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RCVTriggerResponse(
    @SerializedName("errorInfo") val errorInfo: ErrorInfo? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("verifyInfo") val verifyInfo: VerifyInfo? = null,
) : Serializable {
    /**
     * Null when verifyInfo is absent, and always reflects verifyInfo's current triggerId.
     */
    val triggerId: String?
        get() = verifyInfo?.triggerId
}
