/*
 * One bargaining price choice parsed by Gson: the text to display and the id of that price.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

data class BargainOption(
    @SerializedName("price_display")
    var priceDisplay: String? = null,
    @SerializedName("bargaining_price_id")
    var bargainId: Int? = null
)
