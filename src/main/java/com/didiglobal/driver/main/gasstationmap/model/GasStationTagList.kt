package com.didiglobal.driver.main.gasstationmap.model

import com.google.gson.annotations.SerializedName

/**
 * The tags that the tag request answers for the listed stations, each matched to its station by
 * id; empty when the key is absent.
 */
data class GasStationTagList(
    @SerializedName("tags")
    val tags: List<GasStationTag> = emptyList()
)
