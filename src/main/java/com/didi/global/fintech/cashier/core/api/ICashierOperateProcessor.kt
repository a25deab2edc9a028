package com.didi.global.fintech.cashier.core.api

/** Shows and hides the loading of a cashier screen; a duration of 0 shows it until dismissed. */
interface ICashierOperateProcessor : ICashierBaseProcessor {
    fun loading(isCancelable: Boolean, duration: Long = 0L)

    fun dismissLoading()
}
