package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName

/** The cashier server's envelope: errno 0 with its data, or the error to show. */
class CashierBaseResponse<T> {
    @SerializedName("errno")
    var errno: Int = 0

    @SerializedName("errmsg")
    var errmsg: String? = null

    @SerializedName("errtitle")
    var errtitle: String? = null

    @SerializedName("failed_detail")
    var failedDetail: Any? = null

    @SerializedName("data")
    var data: T? = null
}
