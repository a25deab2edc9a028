package com.didi.global.fintech.cashier.core.utils

import android.util.Log

/** The cashier's log, under one tag unless the caller names its own. */
object CashierLog {
    private const val TAG = "GlobalCashier"

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
