/*
 * Extends NBaseResponse with a data field that holds the cancel-reason wrapper, defaulting to an
 * empty one.
 */
package com.didi.gsui.orderflow.tripend.model

import com.google.gson.annotations.SerializedName
import com.garvidor.didi.tnet.NBaseResponse

/**
 * Response carrying the cancel reason info.
 */
data class TripGetCancelReasonResponse(
    @SerializedName("data")
    val data: TripCancelReasonData = TripCancelReasonData()
) : NBaseResponse() {
    companion object {

    }
}
