package com.didi.payment.wallet.global.model.resp

import java.io.Serializable

/** The transfer's limits per payment channel. */
data class LimitOfPaymentMethodVo(var paymentLimitList: List<PaymentLimitVo>? = null) : Serializable {

    /**
     * One channel's limits: the risk limit (cents; negative for none) with its text and link, and
     * the single payment limit.
     */
    data class PaymentLimitVo(
        var paymentChannel: Int? = null,
        var riskLimitQuota: Long? = null,
        var description: String? = null,
        var link: String? = null,
        var perLimitObject: PerLimitObject? = null
    ) : Serializable

    /** A single payment's limit (cents; negative for none). */
    data class PerLimitObject(var perLimitQuota: Long? = null) : Serializable
}
