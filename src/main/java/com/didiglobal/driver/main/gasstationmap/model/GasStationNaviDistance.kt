/*
 * Holds a station's navigation distance and its detail link, both nullable strings from JSON.
 */
package com.didiglobal.driver.main.gasstationmap.model

import com.google.gson.annotations.SerializedName

data class GasStationNaviDistance(
    @SerializedName("navigation_distance")
    val navigationDistance: String? = null,

    @SerializedName("station_detail_link")
    val stationUrl: String? = null
)
