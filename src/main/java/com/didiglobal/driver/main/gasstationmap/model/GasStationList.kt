/*
 * Wraps the station array found under the JSON key list.
 */
package com.didiglobal.driver.main.gasstationmap.model

import com.google.gson.annotations.SerializedName

data class GasStationList(
    @SerializedName("list")
    val list: List<GasStationEntity>? = null
)
