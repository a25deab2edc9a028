package com.didi.payment.marketing.model

import java.io.Serializable

/** One typed entry of the marketing reply: its type ("RESOURCE" for resources) and its items. */
data class MarketingData(
    val type: String? = null,
    val result: List<MarketingInfo>? = null
) : Serializable
