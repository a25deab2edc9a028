/*
 * Carries one piece of destination text and an optional highlight colour string parsed from JSON.
 * Both values decide equality and hashing.
 */
package com.didiglobal.driver.gsui.ordersettingV2.model

import com.google.gson.annotations.SerializedName

/**
 * @desc 顺路设置的地址详细文案Desc
 */
class DestRemainingDesc(@SerializedName("content") val content: String? = "",
                        @SerializedName("highlightColor") val highlightColor: String? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DestRemainingDesc) return false
        // For these nullable fields, null matches only null, so an empty content is not equal to a
        // null one.
        if (content != other.content) return false
        if (highlightColor != other.highlightColor) return false
        return true
    }

    override fun hashCode(): Int {
        var result = content?.hashCode() ?: 0
        result = 31 * result + (highlightColor?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DestRemainingDesc(content=$content, highlightColor=$highlightColor)"
    }


}
