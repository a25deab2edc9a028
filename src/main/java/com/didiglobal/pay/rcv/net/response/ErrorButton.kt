/*
 * Gson-mapped button of an error message, with a title and a type, both optional.
 */
package com.didiglobal.pay.rcv.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ErrorButton(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("type")
    val type: String? = null
) : Serializable {
}
