/*
 * Risk-limit details exposed as plain Java fields; the quota defaults to 0 and the texts to null.
 */
package com.didi.payment.wallet.global.model.resp

import java.io.Serializable

class LimitRiskDetailVo(
    @JvmField var riskLimitQuota: Long = 0L,
    @JvmField var description: String? = null,
    @JvmField var link: String? = null,
    @JvmField var payButtonText: String? = null
) : Serializable
