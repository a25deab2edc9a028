package com.didi.payment.wallet.global.model.resp

import java.io.Serializable

/**
 * The Pix transfer's limits: per payment channel, the risk limit of the account, the day and night
 * quotas and the balance that can be paid from.
 */
data class NightlyLimitVo(
    var limitOfPaymentMethod: LimitOfPaymentMethodVo? = null,
    var limitRiskDetail: LimitRiskDetailVo? = null,
    var pixQuotaInfo: DayAndNightInfo? = null,
    var balanceInfo: BalanceInfo? = null
) : Serializable {

    /** The balance that a transfer may take (cents); null when not known. */
    data class BalanceInfo(var userAvailableAmount: Long? = null) : Serializable
}
