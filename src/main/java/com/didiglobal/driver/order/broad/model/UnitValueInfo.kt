/*
 * Gson-mapped pair of unit and value strings.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

data class UnitValueInfo(
        @SerializedName("unit")
        val unit: String? = null,
        @SerializedName("value")
        val value: String? = null
)
{
    override fun toString(): String {
        // Replaces the default text with the EtdaInfo label; equals and hashCode still compare
        // unit and value.
        return "EtdaInfo(unit=$unit, value=$value)"
    }
}
