/*
 * Holds one discount entry parsed by Gson: the discounted price and the coupon's text, both
 * nullable.
 */
package com.didiglobal.driver.main.gasstationmap.model

import com.google.gson.annotations.SerializedName

data class DiscountItem(
        /*
         * 优惠后的价格
         */
        @SerializedName("discount")
        val discount: String? = null,

        /*
         * 优惠券文字描述
         */
        @SerializedName("text")
        val text: String? = null
)
