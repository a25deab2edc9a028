/*
 * Holds settings for a popup that Gson reads from the JSON keys named in the annotations. Prices,
 * counts, the divisor and the prefix and suffix are kept as strings, so any parsing, arithmetic or
 * formatting is left to the code that reads them.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * currencyPosition and decimal are non-null and fall back to 0 when their keys are missing.
 * adjustPriceDecimal stays null instead, which lets a caller tell an absent value from zero for
 * that field alone.
 */
data class PopupConfig(
    @SerializedName("adjust_price_decimal")
    val adjustPriceDecimal: Int? = null,
    @SerializedName("add_price_count")
    val addPriceCount: String? = null,
    @SerializedName("add_price_max_tips")
    val addPriceMaxTips: String? = null,
    @SerializedName("sub_price_count")
    val subPriceCount: String? = null,
    @SerializedName("sub_price_min_tips")
    val subPriceMinTips: String? = null,
    @SerializedName("currency_position")
    val currencyPosition: Int = 0,
    @SerializedName("currency_symbol")
    val currencySymbol: String? = null,
    @SerializedName("current_price")
    val currentPrice: String? = null,
    @SerializedName("decimal")
    val decimal: Int = 0,
    @SerializedName("ipk_divisor")
    val ipkDivisor: String? = null,
    @SerializedName("ipk_prefix")
    val ipkPrefix: String? = null,
    @SerializedName("ipk_suffix")
    val ipkSuffix: String? = null,
) {
    /**
     * Replaces the generated toString and prints all twelve properties in declaration order.
     */
    override fun toString(): String =
        "Config(adjustPriceDecimal=$adjustPriceDecimal, addPriceCount=$addPriceCount, " +
            "addPriceMaxTips=$addPriceMaxTips, subPriceCount=$subPriceCount, subPriceMinTips=$subPriceMinTips, " +
            "currencyPosition=$currencyPosition, currencySymbol=$currencySymbol, currentPrice=$currentPrice, " +
            "decimal=$decimal, ipkDivisor=$ipkDivisor, ipkPrefix=$ipkPrefix, ipkSuffix=$ipkSuffix)"
}
