/*
 * Holds one map point decoded by Gson, with each @SerializedName key filling its property. Every
 * constructor parameter has a default, so a key missing from the payload leaves null, 0.0 or 0 in
 * place. Because lat and lng default to 0.0 rather than null, a missing coordinate reads the same
 * as a real zero.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * 地图点信息
 *  */
data class MapPoint(
        @SerializedName("key") var key: String? = null,
        @SerializedName("icon_url") var iconUrl: String? = null,
        @SerializedName("address") var address: String? = null,
        @SerializedName("address_color") var addressolor: String? = null,
        @SerializedName("danger_text") var dangerText: String? = null,
        @SerializedName("danger_text_color") var dangerTextColor: String? = null,
        @SerializedName("eta") var eta: UnitValueInfo? = null,
        @SerializedName("eda") var eda: UnitValueInfo? = null,
        @SerializedName("eta_eda_title_color") var etaEdaTitleColor: String? = null,
        @SerializedName("lat") var lat: Double = 0.0,
        @SerializedName("lng") var lng: Double = 0.0,
        @SerializedName("point_type") var pointType: Int? = 0,
        @SerializedName("line_type") var lineType: Int? = 0
) {
    /**
     * Replaces the generated text with the label MapPoints and all thirteen properties in
     * declaration order.
     */
    override fun toString(): String {
        return "MapPoints(key=$key, iconUrl=$iconUrl, address=$address, addressolor=$addressolor, dangerText=$dangerText, dangerTextColor=$dangerTextColor, eta=$eta, eda=$eda, etaEdaTitleColor=$etaEdaTitleColor, lat=$lat, lng=$lng, pointType=$pointType, lineType=$lineType)"
    }
}
