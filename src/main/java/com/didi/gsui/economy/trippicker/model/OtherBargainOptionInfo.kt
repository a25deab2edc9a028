/*
 * Describes the extra bargaining button: the JSON key text fills buttonText, icon fills iconUrl,
 * and popup_info nests a FreeBargainPopupInfo; the getters return the text and the popup, and both
 * may be null.
 */
package com.didi.gsui.economy.trippicker.model

import com.google.gson.annotations.SerializedName

/**
 * 议价的其他选项信息
 *
 * @param buttonText 按钮文案内容
 * @param popupInfo 弹窗相关
 * @param iconUrl 按钮icon
 */
data class OtherBargainOptionInfo(
        @SerializedName("text")
        private var buttonText: String? = null,
        @SerializedName("icon")
        private var iconUrl: String? = null,
        @SerializedName("popup_info")
        private var popupInfo: FreeBargainPopupInfo? = null
) {
    fun getButtonText(): String? {
        return buttonText
    }

    fun getPopupInfo(): FreeBargainPopupInfo? {
        return popupInfo
    }
}
