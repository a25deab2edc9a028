package com.didi.global.fintech.cashier.model.strategy

import com.didi.global.fintech.cashier.model.net.response.PayStatusResponse

/** How a poll of the pay's status goes on from one answer. */
abstract class BaseStrategy {
    enum class Result { CONTINUE, SUCCESS, FAILED, STOP }

    abstract fun handle(response: PayStatusResponse): Result
}
