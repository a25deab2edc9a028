/*
 * Maps the same two JSON keys as BargainOption, but names the id field bargainingPriceId.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

data class BargainingOptions(
        @SerializedName("price_display")
        var priceDisplay: String? = null,
        @SerializedName("bargaining_price_id")
        var bargainingPriceId: Int? = null
)
