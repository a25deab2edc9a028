package com.didi.payment.commonsdk.net

import com.google.gson.annotations.SerializedName

/** A wallet server reply with its payload; valid when it succeeded and carries data. */
open class WBaseRespTemplate<T> : WBaseResp() {
    @SerializedName("data")
    var data: T? = null

    override fun isValid(): Boolean = errno == 0 && data != null
}
