/*
 * Gson model with an optional url and description, each null when missing from the JSON.
 */
package com.didiglobal.driver.gsui.ordersettingV2.model

import com.google.gson.annotations.SerializedName

data class StayRegions(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("desc")
    val desc: String? = null
)
