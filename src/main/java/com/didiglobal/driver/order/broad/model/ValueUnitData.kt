/*
 * Pairs a value with its unit, both kept as strings from the keys value and unit. No numeric
 * parsing happens here.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

data class ValueUnitData(
    @SerializedName("value")
    var value: String? = null,
    @SerializedName("unit")
    var unit: String? = null
){
    override fun toString(): String {
        return "ValueUnitData(value=$value, unit=$unit)"
    }
}
