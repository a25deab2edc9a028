package com.didi.global.fintech.cashier.user.model

import java.io.Serializable

/** The outcome that the cashier reports to its caller; status is the code the caller gets. */
class CashierResult : Serializable {
    var status: Int = 0
}
