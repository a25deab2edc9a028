package com.didi.global.fintech.cashier.model

/** Why a call to the cashier server failed: its code, and the title and text to show. */
class CashierError(
    val errno: Int,
    val errtitle: String = "",
    val errmsg: String = "",
    val failedDetail: Any? = null
) {
    val code: Int get() = errno
    val title: String get() = errtitle
    val message: String get() = errmsg

    companion object {
        /** The server could not be reached. */
        @JvmField
        val NET_ERROR = CashierError(-1)

        /** The server answered with no data. */
        @JvmField
        val SERVER_UNKNOWN_ERR = CashierError(-2)
    }
}
