/*
 * Describes one heat update read by Gson: Areas to add or modify, strings to delete, a reset flag,
 * a session id, a request type and an optional DispCenterData. Every list may be null rather than
 * empty.
 */
package com.didi.map.sdk.homepage.heatmap.heatpolygon

import com.google.gson.annotations.SerializedName

data class HeatData(
    @SerializedName("sessionId") val sessionId: String? = null,
    @SerializedName("reset") val reset: Boolean = false,
    @SerializedName("add") val add: List<Area>? = null,
    @SerializedName("delete") val delete: List<String>? = null,
    @SerializedName("modify") val modify: List<Area>? = null,
    @SerializedName("dispCenter") val dispCenter: DispCenterData? = null,
    @SerializedName("reqType") val reqType: Int = 0
) {
    val isReset get() = reset
}
