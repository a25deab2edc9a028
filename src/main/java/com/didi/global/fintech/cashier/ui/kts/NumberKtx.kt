/*
 * orZero maps null to a typed zero. zeroOne returns 1 only for an Int zero.
 */
package com.didi.global.fintech.cashier.ui.kts

fun Number.zeroOne() : Number = if(this == 0) 1 else this

fun orZero(amount: Int?) = amount ?: 0
fun orZero(amount: Float?) = amount ?: 0f
fun orZero(amount: Long?) = amount ?: 0L
fun orZero(amount: Double?) = amount ?: 0.0
