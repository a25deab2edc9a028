package com.didi.payment.pix.transfer.flow

/** How an amount is weighed against the limits: its status (0 within, 1 some channels, 2 none), text and link. */
interface ILimitLogic<P, V> {
    fun handleLimitLogic(param: P, inputValue: V): Map<String, Any>
}
