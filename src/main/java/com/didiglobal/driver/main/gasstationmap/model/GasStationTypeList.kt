package com.didiglobal.driver.main.gasstationmap.model

import com.google.gson.annotations.SerializedName

/**
 * The product types that the type list request answers; stations is empty when the key is absent.
 */
data class GasStationTypeList(
    @SerializedName("list")
    val stations: List<GasStationType> = emptyList()
)
