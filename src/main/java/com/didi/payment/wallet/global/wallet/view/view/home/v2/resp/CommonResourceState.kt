package com.didi.payment.wallet.global.wallet.view.view.home.v2.resp

import java.io.Serializable

/** The marketing resources of the wallet home: its popups, its floating entry and its banners (under a title in the v2 list). */
data class CommonResourceState(
    var popupList: List<ResourceStateData?>? = null,
    var suspensionState: List<ResourceStateData>? = null,
    var bannerState: List<ResourceStateData>? = null
) : Serializable {
    var title: String? = null
}
