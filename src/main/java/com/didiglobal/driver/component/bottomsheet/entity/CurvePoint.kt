/*
 * One point of a curve chart: a value, a label with a flag for showing it, and a line color with a
 * fixed hex default. equals and hashCode cover all four fields. Points read from identical JSON
 * therefore compare equal, which lets DemandCurveSection compare point lists by content.
 */
package com.didiglobal.driver.component.bottomsheet.entity

import com.google.gson.annotations.SerializedName

class CurvePoint(
    @SerializedName("value")
    val value: Float = 0f,
    @SerializedName("hour_display")
    val label: String = "",
    @SerializedName("is_show")
    val isShowLabel: Boolean = true,
    @SerializedName("line_color")
    val lineColor: String = "#FF7226"
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CurvePoint) return false

        if (value != other.value) return false
        if (label != other.label) return false
        if (isShowLabel != other.isShowLabel) return false
        if (lineColor != other.lineColor) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + isShowLabel.hashCode()
        result = 31 * result + lineColor.hashCode()
        return result
    }
}
