package com.didi.global.fintech.cashier.user.model

import java.io.Serializable

/** The outcome that the cashier reports to its caller; status is the code the caller gets, extras what goes with it. */
class CashierResult : Serializable {
    var status: Int = 0

    val extras: MutableMap<String, Any?> = mutableMapOf()

    fun putExtra(key: String, value: Any?) {
        extras[key] = value
    }
}
