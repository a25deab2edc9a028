/*
 * Describes one option with a button label, icon URL and nested FreeBargainPopupInfo, which Gson
 * reads from text, icon and popup_info. Any key left out stays null.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * 审价功能项
 *  */
data class OtherBargainOptionInfo(
        @SerializedName("text") var buttonText: String? = null,
        @SerializedName("icon") var iconUrl: String? = null,
        @SerializedName("popup_info") var popupInfo: FreeBargainPopupInfo? = null
) {
    override fun toString(): String {
        return "OtherBargainOptionInfo(buttonText=$buttonText, iconUrl=$iconUrl, popupInfo=$popupInfo)"
    }
}
