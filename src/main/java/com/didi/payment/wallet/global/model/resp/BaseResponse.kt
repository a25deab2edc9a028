package com.didi.payment.wallet.global.model.resp

import com.didi.payment.commonsdk.net.WBaseResp
import com.google.gson.annotations.SerializedName

/** A wallet server reply: its status (errno, errmsg) and its data. */
open class BaseResponse<T> : WBaseResp() {
    @SerializedName("data")
    var data: T? = null
}
