@file:JvmName("NumberKtx")

package com.didi.payment.wallet.global.exts

/** The amount, or -1 (no limit) when it is not given. */
fun Long?.orNegativeOne(): Long = this ?: -1L
