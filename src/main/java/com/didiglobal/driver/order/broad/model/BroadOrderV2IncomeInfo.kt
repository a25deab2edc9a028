/*
 * Holds the driver_income_track JSON object as an untyped map keyed by string.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

data class BroadOrderV2IncomeInfo(
    @SerializedName("driver_income_track")
    var driverIncomeTrack: Map<String, Any>? = null
)
