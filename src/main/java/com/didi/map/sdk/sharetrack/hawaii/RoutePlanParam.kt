/*
 * Holds the inputs for a route plan: start and end points, optional pass points and optional past
 * driver positions. toString prints these fields under its own type name and shorter key.
 */
package com.didi.map.sdk.sharetrack.hawaii

import com.fenrano.navigation.base.location.INaviLocation
import com.fenrano.navigation.base.location.INaviPoi
import com.fenrano.navigation.simple.SimplePoi

/**
 * Hawaii route plan param
 *
 */
data class RoutePlanParam(
    val startPoi: SimplePoi,
    val endPoi: SimplePoi,
    val passPoints: List<INaviPoi>?,
    val historyDriverPositions: List<INaviLocation>?
) {
    override fun toString(): String {
        return "HawaiiRoutePlanParam(startPoi=$startPoi, endPoi=$endPoi, passPoints=$passPoints, historyDriverPos=$historyDriverPositions)"
    }
}
