/*
 * Pairs an icon string with a nested PopupInfo. Gson fills both from icon and popup_info, and each
 * is null when omitted.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * 功能项
 *  */
data class OtherOptionInfo(
        @SerializedName("icon") var icon: String? = null,
        @SerializedName("popup_info") var popupInfo: PopupInfo? = null
){
    override fun toString(): String {
        return "OtherOptionInfo(icon=$icon, popupInfo=$popupInfo)"
    }
}
