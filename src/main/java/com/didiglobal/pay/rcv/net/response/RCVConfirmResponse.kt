/*
 * Gson-mapped result of the confirm request: a status, a token, and error details when present.
 */
package com.didiglobal.pay.rcv.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RCVConfirmResponse(
    @SerializedName("errorInfo")
    val errorInfo: ErrorInfo? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("token")
    val token: String? = null
) : Serializable {
}
