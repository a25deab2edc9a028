package com.didi.payment.wallet.global.wallet.view.view.home.v2.resp

/** The server's number as text (a status, a product line) as a number; 0 when absent or not a number. */
fun String?.toDefaultInt(): Int = this?.trim()?.toIntOrNull() ?: 0
