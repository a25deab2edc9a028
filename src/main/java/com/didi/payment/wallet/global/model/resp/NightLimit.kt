/*
 * A time window held as start and end strings, with an optional mutable list of quota details.
 */
package com.didi.payment.wallet.global.model.resp

import java.io.Serializable

data class NightLimit(
    var startTs: String? = null,
    var endTs: String? = null,
    var quotaList: MutableList<NightLimitDetail>? = null
) : Serializable
