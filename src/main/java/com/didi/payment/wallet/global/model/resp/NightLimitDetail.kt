/*
 * Mutable, serializable nighttime limit record; every field defaults to null when absent.
 */
package com.didi.payment.wallet.global.model.resp

import java.io.Serializable

data class NightLimitDetail(
    var typeId: String? = null,
    var availableVal: Long? = null,
    var notCheck: Boolean? = null,
    var isMerchant: Boolean? = null,
    var canEdit: Boolean? = null,
) : Serializable
