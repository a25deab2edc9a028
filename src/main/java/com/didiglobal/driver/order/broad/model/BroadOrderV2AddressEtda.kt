package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * 归宿点eta，eda
 */
data class BroadOrderV2AddressEtda(
    @SerializedName("unit")
    var unit: String = "",
    @SerializedName("value")
    var value: String = ""
)
