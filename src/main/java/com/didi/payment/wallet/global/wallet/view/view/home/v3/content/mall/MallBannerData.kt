/*
 * Gson model of the mall section, holding a title and the banners read from the JSON key
 * "entryList".
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.mall

import com.google.gson.annotations.SerializedName

data class MallBannerData(
    val title: String? = null,
    @SerializedName(value = "entryList")
    val mallBannerList: List<MallBannerInfo>? = null,
)
