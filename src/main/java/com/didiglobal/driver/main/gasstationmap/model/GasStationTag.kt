/*
 * Pairs a station id, defaulting to 0, with a tag text and a navigation distance.
 */
package com.didiglobal.driver.main.gasstationmap.model

import com.google.gson.annotations.SerializedName

data class GasStationTag(
    @SerializedName("station_id")
    val stationId: Int? = 0,
    @SerializedName("text")
    val text: String? = null,
    /**
     * 导航距离
     */
    @SerializedName("navigation_distance")
    val naviDistance: String? = null
)
