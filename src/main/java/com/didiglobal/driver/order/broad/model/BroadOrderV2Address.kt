/*
 * Describes order address data parsed by Gson: the starting ETA and EDA, flags for hiding the
 * destination and for the heat map, and a list of map points. Two getters find the first point
 * with point_type 0 or 3 in map_points and cache it in private fields.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * 归宿点信息
 */
data class BroadOrderV2Address(
        @SerializedName("starting")
        var startingEtaEda: BroadOrderV2AddressLocation? = null,
        @SerializedName("is_destination_hide")
        var isDestinationHide: Int = 0, // 0:归宿点不隐藏  1：归宿点隐藏
        @SerializedName("heat_map_switch")
        var heatMapSwitch: Int = 0,   // 0：关闭热力图 1：开启热力图
        @SerializedName("map_points")
        var map_points: List<BroadOrderV2AddressPoint>? = null
) {
    /**
     * This cache is not a constructor property, so data-class equals, hashCode, copy and toString
     * ignore it.
     */
    private var cachedPointType0: BroadOrderV2AddressPoint? = null

    /**
     * map_points中第一个point_type为0的点
     */
    val pointOfType0: BroadOrderV2AddressPoint?
        get() {
            // Null also means that no match exists, so a list without a type-0 point is searched
            // again on every call.
            if (cachedPointType0 == null) {
                // map_points is a var, so a point cached here stays even after the list is
                // replaced.
                cachedPointType0 = map_points?.find { it.point_type == 0 }
            }
            return cachedPointType0
        }

    private var cachedPointType3: BroadOrderV2AddressPoint? = null
    /**
     * map_points中第一个point_type为3的点
     */
    val pointOfType3: BroadOrderV2AddressPoint?
        get() {
            if (cachedPointType3 == null) {
                // Same caching rule as pointOfType0: a missing match is searched for again on each
                // call.
                cachedPointType3 = map_points?.find { it.point_type == 3 }
            }
            return cachedPointType3
        }
}
