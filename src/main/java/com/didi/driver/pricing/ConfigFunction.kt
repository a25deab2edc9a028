/*
 * Gson model for a configuration response that holds a product id and a nested FunctionConfig
 * carrying the tip and pricing mode values.
 */
package com.didi.driver.pricing

import com.google.gson.annotations.SerializedName

/**
 * 获取配置返回
 */
data class ConfigFunction(
    @SerializedName("product_id")
    private var product_id: String = "",
    @SerializedName("functions")
    var functions: FunctionConfig = FunctionConfig()
) {
    /**
     * A plain class, so equals, hashCode and toString are written by hand over tip and
     * pricingMode, and ConfigFunction's generated equality relies on them.
     */
    class FunctionConfig(
        @SerializedName("tip")
        private val tip: Int = 0,
        // int类型:0:不开启计价模式 1:开启计价模式
        @SerializedName("pricing_mode")
        val pricingMode: Int = 0
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FunctionConfig) return false

            if (tip != other.tip) return false
            if (pricingMode != other.pricingMode) return false

            return true
        }

        override fun hashCode(): Int {
            var result = tip
            // For example, tip 0 and pricingMode 1 give 31*0+1 = 1.
            result = 31 * result + pricingMode
            return result
        }

        override fun toString(): String {
            return "Config(tip=$tip, pricing_mode=$pricingMode)"
        }
    }

}
