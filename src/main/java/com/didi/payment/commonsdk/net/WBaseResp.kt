package com.didi.payment.commonsdk.net

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The wallet server's reply envelope: errno 0 is success, errmsg tells the failure. */
open class WBaseResp : Serializable {
    @SerializedName("errno")
    var errno: Int = 0

    @SerializedName("errmsg")
    var errmsg: String? = null

    /** Marks this reply as a failed request (no reply from the server). */
    fun onRequestFail(): WBaseResp {
        errno = -1
        return this
    }
}
