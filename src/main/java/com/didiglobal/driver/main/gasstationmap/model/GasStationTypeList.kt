package com.didiglobal.driver.main.gasstationmap.model

import com.google.gson.annotations.SerializedName

/**
 * The product types that the type list request answers; list is null when the key is absent.
 */
data class GasStationTypeList(
    @SerializedName("list")
    val list: List<GasStationType>? = null
)
