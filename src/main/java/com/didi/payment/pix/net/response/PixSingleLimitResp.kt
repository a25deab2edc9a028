package com.didi.payment.pix.net.response

import com.didi.payment.commonsdk.net.WBaseResp
import java.io.Serializable

/** The user's limit for one Pix transfer. */
class PixSingleLimitResp : WBaseResp() {
    var pixSingleLimit: PixSingleLimit? = null

    class PixSingleLimit(var userPerLimitInfo: UserPerLimitInfo? = null) : Serializable

    /** The limit (cents), the text that tells it and the page that explains it. */
    class UserPerLimitInfo(
        var userLimitAmount: Int? = null,
        var userLimitContent: String? = null,
        var limitDetailPage: String? = null
    ) : Serializable
}
