/*
 * Models the reply to a request for free-bargain choices: a title, a list of BargainingOption
 * rows, an OtherBargainOptionInfo for the extra button and its popup, and Tips, each read through
 * a getter. The @field: target puts every SerializedName on the backing field that Gson fills.
 */
package com.didi.gsui.economy.trippicker.model

import com.google.gson.annotations.SerializedName
import com.garvidor.didi.tnet.NBaseResponse

/**
 * 获取自由议价选项
 */
data class NGetBargainingPriceResponse(
        @field:SerializedName("bargaining_options")
        private val bargaining_options: List<BargainingOption>? = null,
        @field:SerializedName("other_option_info")
        private val otherOptionInfo: OtherBargainOptionInfo? = null,
        @field:SerializedName("tips")
        private val tips: Tips? = null,
        @field:SerializedName("title")
        private val title: String? = ""
) : NBaseResponse() {
    fun getBargainingOptions(): List<BargainingOption>? {
        return bargaining_options
    }

    fun getOtherOptionInfo(): OtherBargainOptionInfo? {
        return otherOptionInfo
    }

    fun getTips(): Tips? {
        return tips
    }

    fun getTitle(): String? {
        return title
    }
}
