package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * 归宿点eta，eda
 */
data class BroadOrderV2AddressLocation(
        @SerializedName("eta")
        var eta: BroadOrderV2AddressEtda? = null,
        @SerializedName("eda")
        var eda: BroadOrderV2AddressEtda? = null
)
