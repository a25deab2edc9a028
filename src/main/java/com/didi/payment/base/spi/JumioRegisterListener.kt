/*
 * Receives a JSON string result, with the error code defaulting to -1.
 */
package com.didi.payment.base.spi

/**
 * 回调结果
 */
interface JumioRegisterListener {
    fun callback(jsonStr: String, errorCode: Int = -1)
}
