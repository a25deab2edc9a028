/*
 * Holds heat-map dispatch state, a coordinate defaulting to (0, 0) plus stop-schedule and enable
 * flags, and checks the coordinate through CoordinateUtils.
 */
package com.didi.map.sdk.homepage.model

import com.didi.common.map.model.LatLng
import com.didichuxing.driver.sdk.util.CoordinateUtils

data class HeatMapDispatchModel(var latLng: LatLng = LatLng(0.0, 0.0), var isStopSchedule: Boolean = false, var isEnable: Boolean = false){
    fun isLatLngValid(): Boolean {
        return CoordinateUtils.isValidCoordinate(latLng.latitude, latLng.longitude)
    }
}
