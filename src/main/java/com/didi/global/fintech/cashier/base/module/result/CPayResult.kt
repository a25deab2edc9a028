/*
 * Serializable payment outcome holding status, source system, error code, message and customer
 * service code, as built by CPayResultFactory.
 */
package com.didi.global.fintech.cashier.base.module.result

import java.io.Serializable

class CPayResult(val payStatus: CPayStatus, val system: String, val errCode: Int, val errMsg: String, val customerServiceCode: String) : Serializable {
    /**
     * Seeded with error_number and service_id at construction, and mutable so callers can add more
     * keys later.
     */
    var omegaKV: MutableMap<String, Any> = LinkedHashMap()

    init {
        omegaKV["error_number"] = errCode
        omegaKV["service_id"] = customerServiceCode
    }

    /**
     * Dumps the fields separated by spaces and ends the text with a newline.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("payStatus:" + payStatus.name + " ")
        sb.append("system:" + system + " ")
        sb.append("errCode:" + errCode + " ")
        sb.append("errMsg:" + errMsg + " ")
        sb.append("customerServiceCode:" + customerServiceCode + " ")
        sb.append("omegaKV:" + omegaKV + " ")
        sb.append('\n')
        return sb.toString()
    }
}
