package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * 起点、终点热力图坐标信息和标题, 其中还包括途经点信息
 */
data class BroadOrderV2AddressPoint(
    @SerializedName("lat")
    var lat: Double = 0.0,
    @SerializedName("lng")
    var lng: Double = 0.0,
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("point_type")
    var point_type: Int = -1,
    @SerializedName("line_type")
    var line_type: Int = 0
)
