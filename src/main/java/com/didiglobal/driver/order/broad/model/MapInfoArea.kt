/*
 * Wraps Gson-mapped map data and picks the start point (type 0) and end point (type 3) from
 * mapPoints, caching each on first lookup.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * 地图信息区
 */
data class MapInfoArea(
        @SerializedName("is_danger")
        val isDanger: Int? = 0,
        @SerializedName("way_point_title")
        val wayPointTitle: WayPointTitle? = null,
        @SerializedName("map_points")
        val mapPoints: List<MapPoint>? = null,
        /**
         * 终点是否隐藏
         */
        @SerializedName("is_destination_hide")
        val isDestinationHide: Int = 0,
        /**
         * 热力图开关
         */
        @SerializedName("heat_map_switch")
        val heatMapSwitch: Int = 0) {


    /**
     * Declared in the class body, so data-class equals ignores it and a copy starts with an empty
     * cache.
     */
    private var startPoint: MapPoint? = null

    // 缓存第一个类型为0的点
    fun getStartPoint(): MapPoint? {
        if (startPoint == null) {
            // A null result, from a missing list or no type-0 point, is not cached, so each later
            // call searches again.
            startPoint = mapPoints?.firstOrNull { it.pointType == 0 }
        }
        return startPoint
    }

    private var endPoint: MapPoint? = null

    // 缓存第一个类型为3的点
    fun getEndPoint(): MapPoint? {
        if (endPoint == null) {
            // As with the start point, only a found point is kept.
            endPoint = mapPoints?.firstOrNull { it.pointType == 3 }
        }
        return endPoint
    }
}
