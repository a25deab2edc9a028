/*
 * Carries one point Gson reads with a name, title, route distance, ETA and trace id, all as raw
 * strings, and untyped infos entries; pointLatLng is a mutable LatLng slot kept beside the string
 * point.
 */
package com.didi.map.sdk.homepage.heatmap.heatpolygon

import com.didi.common.map.model.LatLng
import com.google.gson.annotations.SerializedName

data class DispCenterData(
    @SerializedName("point") val point: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("routeDist") val routeDist: String? = null,
    @SerializedName("eta") val eta: String? = null,
    @SerializedName("traceId") val traceId: String? = null,
    @SerializedName("infos") val infos: List<Any?>? = null,
    var pointLatLng: LatLng? = null)
