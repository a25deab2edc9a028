@file:JvmName("HomeSpExts")

package com.didi.payment.wallet.global.wallet.view.view.home.v3

import android.content.SharedPreferences

/** HomeSpUtilKt.save in the extension form that the Kotlin callers use. */
fun SharedPreferences.Editor?.save(key: String?, value: String?): SharedPreferences.Editor? = HomeSpUtilKt.save(this, key, value)

fun SharedPreferences.Editor?.save(key: String?, value: Int): SharedPreferences.Editor? = HomeSpUtilKt.save(this, key, value)
