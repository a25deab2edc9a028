package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * @desc: 免议价气泡文案
 */
data class FreeBargainPopupInfo(
        /**
         * 气泡title文案
         */
        @SerializedName("title")
        val title: String? = null,

        /**
         * 货币符号
         */
        @SerializedName("currency_symbol")
        val currency_symbol: String? = null,

        /**
         * 关闭按钮描述
         */
        @SerializedName("close_btn_text")
        val closeButtonText: String? = null,

        /**
         * 报价按钮描述
         */
        @SerializedName("offer_btn_text")
        val offerButtonText: String? = null,

        /**
         * 自动隐藏时间
         */
        @SerializedName("ttl")
        val autoDismissCountdownTime: Int? = -1,

        /**
         * 超时提示
         */
        @SerializedName("timeout_toast")
        val timeoutToast: String? = null
)
