/*
 * Gson-mapped error message: a title and an optional button, both null when absent.
 */
package com.didiglobal.pay.rcv.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ErrorInfo(
    @SerializedName("button")
    val button: ErrorButton? = null,
    @SerializedName("title")
    val title: String? = null
) : Serializable {
}
