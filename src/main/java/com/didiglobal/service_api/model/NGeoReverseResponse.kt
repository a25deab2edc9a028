/*
 * Holds four values mapped from JSON keys by Gson. Because every constructor parameter has a
 * default, a no-argument constructor exists and missing keys keep 0 or null.
 */
package com.didiglobal.service_api.model

import com.google.gson.annotations.SerializedName
import com.garvidor.didi.tnet.NBaseResponse
import java.io.Serializable

class NGeoReverseResponse(
        @SerializedName("area")
        val cityId: Int = 0,
        @SerializedName("location_cityid")
        val locationCityId: Int = 0,
        @SerializedName("location_country")
        val locationCountry: String? = null,
        @SerializedName("location_utc_offset")
        val locationUtcOffset: Int = 0
) : Serializable, NBaseResponse() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Subclass instances pass this check.
        if (other !is NGeoReverseResponse) return false

        // Only these four fields are compared, so any state inherited from NBaseResponse does not
        // affect equality.
        if (cityId != other.cityId) return false
        if (locationCityId != other.locationCityId) return false
        if (locationCountry != other.locationCountry) return false
        if (locationUtcOffset != other.locationUtcOffset) return false

        return true
    }

    override fun hashCode(): Int {
        // With cityId 1, locationCityId 2, no country and offset 3, the steps give 1, 33, 1023 and
        // finally 31716.
        var result = cityId
        result = 31 * result + locationCityId
        result = 31 * result + (locationCountry?.hashCode() ?: 0)
        result = 31 * result + locationUtcOffset
        return result
    }

    override fun toString(): String {
        return "NGeoReverseResponse(cityId=$cityId, locationCityId=$locationCityId, " +
                "locationCountry=$locationCountry, locationUtcOffset=$locationUtcOffset)"
    }
}
