/*
 * Gson model for the commonBanner item, where the JSON key entryList fills bannerList; either
 * field may be null.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.banner

import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.ResourceStateData
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BannerData(
    val title: String? = null,
    @SerializedName("entryList")
    var bannerList: List<ResourceStateData>? = null
) : Serializable
