/*
 * Gson model for a metric: light and dark icon URLs plus a list of styled ContentInfo fragments.
 * equals and hashCode cover all three fields. Comparing contentDesc lists uses ContentInfo.equals,
 * so fragments that differ only in style flags still match.
 */
package com.didiglobal.driver.component.bottomsheet.entity

import com.google.gson.annotations.SerializedName

class MetricInfo(@SerializedName("icon") val icon: String? = null,
                 @SerializedName("dark_icon") val darkIcon: String? = null,
                 @SerializedName("content") val contentDesc: List<ContentInfo>? = null) {

    override fun equals(other: Any?): Boolean {
        if (other !is MetricInfo) {
            return false
        }
        if (this === other) return true
        return icon == other.icon && darkIcon == other.darkIcon && contentDesc == other.contentDesc
    }

    override fun hashCode(): Int {
        var result = icon?.hashCode() ?: 0
        result = 31 * result + (darkIcon?.hashCode() ?: 0)
        // The list hash combines element hashes through ContentInfo.hashCode, which stays
        // consistent with ContentInfo.equals.
        result = 31 * result + (contentDesc?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MetricInfo(icon=$icon, darkIcon=$darkIcon, contentDesc=$contentDesc)"
    }

}
