/*
 * Settings that MapStreetView checks and hands to its loader. The four gesture and name flags have
 * private setters and nothing in the class assigns them, so as shown they stay false.
 * departurePoint, routes and both sizes are the fields that loadStreetView validates.
 */
package com.didi.map.streetview

import com.didi.common.map.model.LatLng

class MapStreetViewParam {
    /** 是否显示街道名称 */
    var streetNamesEnabled: Boolean = false
        private set
    /** 是否允许缩放 */
    var zoomGesturesEnabled: Boolean = false
        private set
    /** 是否允许滑动 */
    var panningGesturesEnabled: Boolean = false
        private set
    /** 是否允许操作 */
    var userNavigationEnabled: Boolean = false
        private set
    /** 可切换行驶角度限度值 */
    var maxAngleLimit: Int = 100
    /** 街景图有效时间起点 */
    var validEarliestDate: String = "2016-01"
    /** 车的上车点 */
    var departurePoint: LatLng? = null
    /** 街景路线 */
    lateinit var routes: MutableList<LatLng>
    /** 小图宽高 */
    var smallStreetViewSize: StreetViewSize? = null
    /** 大图宽高 */
    var bigStreetViewSize: StreetViewSize? = null

    /**
     * Reads routes, so this throws UninitializedPropertyAccessException while routes is
     * unassigned. The labels add an "is" prefix that the property names lack.
     */
    override fun toString(): String {
        return "MapStreetViewParam(" +
                "isStreetNamesEnabled=$streetNamesEnabled, " +
                "isZoomGesturesEnabled=$zoomGesturesEnabled, " +
                "isPanningGesturesEnabled=$panningGesturesEnabled, " +
                "isUserNavigationEnabled=$userNavigationEnabled, " +
                "maxAngleLimit=$maxAngleLimit, " +
                "validEarliestDate='$validEarliestDate', " +
                "departurePoint=$departurePoint, " +
                "routes=$routes, " +
                "smallStreetViewSize=$smallStreetViewSize, " +
                "bigStreetViewSize=$bigStreetViewSize" +
                ')'
    }

    companion object MapStreetViewParamCompanion {

    }
}
