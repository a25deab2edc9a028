package com.didi.payment.commonsdk.net

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The server's answer to a new document check, whose data starts the check's page. */
class JumioCreateResultResp(
    @SerializedName("data")
    val data: Data? = null
) : WBaseResp() {
    /** The check's data (the slice reads none of its fields). */
    class Data : Serializable
}
