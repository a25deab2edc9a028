package com.didi.global.fintech.cashier.user.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/** The result of a pay without a page, for whoever waits on it. */
class CashierResultViewModel {

    private val result = MutableLiveData<CashierResult>()

    fun update(cashierResult: CashierResult) {
        result.value = cashierResult
    }

    fun observe(owner: LifecycleOwner, observer: (CashierResult) -> Unit) {
        result.observe(owner) { observer(it) }
    }
}
