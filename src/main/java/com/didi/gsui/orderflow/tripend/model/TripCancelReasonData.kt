/*
 * Holds the cancel_reason_info block, defaulting to an empty CancelReasonData.
 */
package com.didi.gsui.orderflow.tripend.model

import com.google.gson.annotations.SerializedName

data class TripCancelReasonData(
    @SerializedName("cancel_reason_info")
    val cancelReason: CancelReasonData = CancelReasonData()
)
