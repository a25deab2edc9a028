/*
 * Mutable state shared by the limit handlers: the amount in cents, the payment type, the day/night
 * limit and timeRange, where true means day, false night and null neither.
 */
package com.didi.payment.pix.transfer.flow

import com.didi.payment.wallet.global.enums.PaymentType

data class LimitLocalVo(
        var isSameCpf: Boolean = false,
        var inputValue: Long = 0L,
        var paymentType: PaymentType? = null,
        var dayAndNightLimit: Long = 0L,
        var timeRange: Boolean? = true,
        var typeId: String = "",
        var canEdit: Boolean = true,
        var hasTrust: Boolean = false,
        var isMerchant: Boolean = false
)
