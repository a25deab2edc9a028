/*
 * Holds one scheduling recommendation, read with Gson under the given field names. isValid decides
 * which records the manager's streams let through. getWaitTime sets how long a scheduling lasts
 * before its stop fires. getTagText turns a label value into a localized string.
 */
package com.didi.map.sdk.homepage.heatmap.driverscheduling

import com.didi.common.map.model.LatLng
import com.didichuxing.driver.sdk.DriverApplication
import com.didiglobal.driver.au.R
import com.google.gson.annotations.SerializedName

data class DriverSchedulingData(
        @SerializedName("position")
        val position: String = "",

        @SerializedName("name")
        val name: String = "",

        @SerializedName("labels")
        val labels: List<Int> = listOf(),

        @SerializedName("eda")
        val eda: Double = 0.0,

        @SerializedName("eta")
        val eta: Long = 0,

        @SerializedName("recomId")
        val recomId: String = "",

        @SerializedName("recomType")
        val recomType: Int = -1,

        var positionLatLng: LatLng = LatLng(0.0, 0.0),

        var recommendArriveTimeStamp: Long = 0
) {

    /**
     * Requires a non-empty position and recomId, and a recomType other than the default -1.
     */
    fun isValid(): Boolean {
        return !position.isEmpty() && recomType != -1 && !recomId.isEmpty()
    }

    fun getWaitTime(): Long {
        return when(recomType) {
            // Example: eta 100 gives (120.0).toLong() * 1000 = 120000; the product is truncated
            // before scaling by 1000.
            2 -> (eta * 1.2).toLong() * 1000
            // Fixed 600000 ms, ten minutes.
            1 -> 10 * 60 * 1000L
            else -> 0
        }
    }

    companion object {

        fun getTagText(tag: Int): String {
            return when (tag) {
                2 -> DriverApplication.getInstance().getString(R.string.map_scheduling_high_demand_detail_tag_high_demand)
                1 -> DriverApplication.getInstance().getString(R.string.map_scheduling_high_demand_detail_tag_surge)
                else -> ""
            }
        }
    }
}
