/*
 * Gson-mapped heat dispatch point: coordinates, name, tags, distance text and counts of waiting
 * passengers and listening drivers, extending the shared response base.
 */
package com.didiglobal.driver.component.heatdispatch.model

import com.google.gson.annotations.SerializedName
import com.garvidor.didi.tnet.NBaseResponse

data class HeatDispatchModel(

    @SerializedName("point_lat")
    var pointLat: Double? = null,//点纬度

    @SerializedName("point_lng")
    var pointLng: Double? = null,//点经度

    @SerializedName("poi_name")
    var poiName: String? = null,//点名称

    @SerializedName("label")
    var label: List<HeatDispatchTag>? = null,//点标签

    @SerializedName("dist")
    var dist: String? = null,//距离

    @SerializedName("order_num") // 同时等待的乘客数量
    var orderNum: Int? = null,

    @SerializedName("driver_num") // 在听单司机数量
    var driverNum: Int? = null
) : NBaseResponse() {
    /**
     * True only when both coordinates are set and both name and distance are non-blank; label and
     * the counts may still be null.
     */
    fun isComplete() = pointLat != null && pointLng != null && !poiName.isNullOrBlank() && !dist.isNullOrBlank()
}
