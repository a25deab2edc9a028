/*
 * Holds one bargaining price choice that Gson reads from the keys bargaining_price_id and
 * price_display, with getters for read-only access; when a key is absent, the id stays 0 and the
 * display text stays empty.
 */
package com.didi.gsui.economy.trippicker.model

import com.google.gson.annotations.SerializedName

/**
 * @param bargaining_price_id 议价选项价格id
 * @param price_display 价格展示，包含货币符号
 */
data class BargainingOption(
        @SerializedName("bargaining_price_id")
        private val bargaining_price_id: Int = 0,
        @SerializedName("price_display")
        private val price_display: String? = ""
){
    fun getBargainingPriceId():Int{
        return bargaining_price_id
    }
    fun getPriceDisplay():String?{
        return price_display
    }

    /**
     * Replaces the generated toString, printing both fields under the NBargainingOption label.
     */
    override fun toString(): String {
        return "NBargainingOption(bargaining_price_id=$bargaining_price_id, price_display=$price_display)"
    }
}
