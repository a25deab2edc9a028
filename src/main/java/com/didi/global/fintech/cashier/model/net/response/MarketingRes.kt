package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The promotion that the success page may show after the pay. */
class MarketingRes : Serializable {
    @SerializedName("activity_url")
    var activityUrl: String? = null

    @SerializedName("plan_id")
    var planId: String? = null
}
