/*
 * Holds the optional car details and tip texts of an emergency data payload.
 */
package com.didiglobal.safetyToolkit.model

import com.google.gson.annotations.SerializedName

data class SFGetEmergencyData(
        @SerializedName("car_info")
        val carInfo: CarInfo? = null,
        @SerializedName("tips") val tips: TipsInfo? = null
)
