/*
 * Holds nullable display texts that Gson reads from snake_case JSON keys. They cover the title
 * bar, title, description, car info heading and location status labels.
 */
package com.didiglobal.safetyToolkit.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so any key missing from the JSON stays null.
 */
data class TipsInfo(
        @SerializedName("title_bar") val titleBar: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("desc") val desc: String? = null,
        @SerializedName("car_info_title") val carInfoTitle: String? = null,
        @SerializedName("location_current") val locationCurrent: String? = null,
        @SerializedName("location_loading") val locationLoading: String? = null,
        @SerializedName("location_updating") val locationUpdating: String? = null,
        @SerializedName("location_previous") val locationPrevious: String? = null
)
