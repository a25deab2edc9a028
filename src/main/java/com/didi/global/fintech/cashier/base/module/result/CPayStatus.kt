/*
 * Payment status with numeric values 1 to 4, where get maps exact lowercase strings. The string
 * "failed" maps to FAIL, and any other string, any other casing, or null returns null.
 */
package com.didi.global.fintech.cashier.base.module.result

enum class CPayStatus (val value: Int) {
    SUCCESS(1),
    PENDING(2),
    FAIL(3),
    CANCEL(4);

    companion object {
        fun get(status: String?): CPayStatus? {
            when (status) {
                "success" -> {
                    return SUCCESS
                }
                "pending" -> {
                    return PENDING
                }
                "failed" -> {
                    return FAIL
                }
                "cancel" -> {
                    return CANCEL
                }
            }
            return null
        }
    }
}
