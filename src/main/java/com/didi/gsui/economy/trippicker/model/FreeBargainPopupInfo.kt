/*
 * Carries the content of the free-bargain popup that Gson parses; the JSON keys close_btn_text and
 * offer_btn_text fill the camel-case button fields. Getters return the title, the currency symbol
 * and both button captions, and each may be null. Every field is a private var with no setter, so
 * code outside the class can only read it.
 */
package com.didi.gsui.economy.trippicker.model

import com.google.gson.annotations.SerializedName

/**
 * 自由议价弹窗信息
 *
 * @param title 标题
 * @param currency_symbol 价格前货币符号
 * @param closeButtonText 按钮文案
 * @param offerButtonText 按钮文案
 * @param ttl 弹窗展示多久
 */

data class FreeBargainPopupInfo(
        @SerializedName("title")
        private var title: String? = null,
        @SerializedName("currency_symbol")
        private var currency_symbol: String? = null,
        @SerializedName("close_btn_text")
        private var closeButtonText: String? = null,
        @SerializedName("offer_btn_text")
        private var offerButtonText: String? = null,
        @SerializedName("ttl")
        private var ttl: Int? = -1
) {
    fun getTitle(): String? {
        return title
    }

    fun getCurrencySymbol(): String? {
        return currency_symbol
    }

    fun getCloseButtonText(): String? {
        return closeButtonText
    }

    fun getOfferButtonText(): String? {
        return offerButtonText
    }
}
