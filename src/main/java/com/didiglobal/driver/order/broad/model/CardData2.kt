/*
 * Holds the parsed content of a card as eleven optional areas. Gson fills each one from the JSON
 * key named in its annotation. Every parameter has a default, so a key missing from the payload
 * leaves that area null, and readers must null-check each area before using it.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * The three List<Any> areas have no element type, so Gson fills them with its own generic maps,
 * lists, strings and Double numbers instead of model objects.
 */
data class CardData2(
    @SerializedName("progress_area")
    val progressArea: ProgressArea? = null,
    @SerializedName("declare_area")
    val declareArDea: DeclareArea? = null,
    @SerializedName("income_desc_area")
    val incomeDescArea: List<Any>? = null,
    @SerializedName("total_income_area")
    val totalIncomeArea: TotalIncomeArea? = null,
    @SerializedName("bargain_area")
    val bargainArea: BargainOptionsHolder? = null,
    @SerializedName("per_income_area")
    val perIncomeArea: PerIncomeArea? = null,
    @SerializedName("extra_fee_areas")
    val extraFeeAreas: List<Any>? = null,
    @SerializedName("forbid_area")
    val forbidArea: ForbidArea? = null,
    @SerializedName("safe_areas")
    val safeAreas: List<Any>? = null,
    @SerializedName("map_info_area")
    val mapInfoArea: MapInfoArea? = null,
    @SerializedName("loading_info_area")
    val loadingInfoArea: LoadingInfoArea? = null
) {
    /**
     * Replaces the generated toString and prints all eleven properties in declaration order.
     */
    override fun toString(): String =
        "CardData(progressArea=$progressArea, declareArDea=$declareArDea, incomeDescArea=$incomeDescArea, " +
            "totalIncomeArea=$totalIncomeArea, bargainArea=$bargainArea, perIncomeArea=$perIncomeArea, " +
            "extraFeeAreas=$extraFeeAreas, forbidArea=$forbidArea, safeAreas=$safeAreas, " +
            "mapInfoArea=$mapInfoArea, loadingInfoArea=$loadingInfoArea)"
}
