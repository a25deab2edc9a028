package com.didi.payment.pix.setting

import java.io.Serializable

/** One page of the Pix trusted keys: the page's texts, the keys and how many there are in all. */
data class PixTrustData(
    var pageTitle: String?,
    var pageSubTitle: String?,
    var title: String?,
    var count: Int?,
    var quotaList: List<PixTrustInfo>?
) : Serializable
