/*
 * Defines the closed set of outcomes a verification run reports: success with an optional token,
 * failure, a limit carrying server error info, cancel, and an empty result, each printed in a
 * short tagged form.
 */
package com.didiglobal.pay.rcv.util

import com.didiglobal.pay.rcv.net.response.ErrorInfo

sealed class RcvEvent {
    data class SuccessEvent(val token: String?) : RcvEvent() {
        override fun toString(): String = "SUCCESS(token=$token)"
    }

    /**
     * Code defaults to -1, but RcvEventSequence.dispatchFailure's default passes null explicitly.
     */
    data class FailureEvent(
        val code: Int? = -1,
        val desc: String? = null
    ) : RcvEvent() {
        override fun toString(): String = "FAILURE(code=$code, desc=$desc)"
    }

    data class LimitEvent(val errorInfo: ErrorInfo?) : RcvEvent() {
        override fun toString(): String = "LIMIT(errorInfo=$errorInfo)"
    }

    data class CancelEvent(val str: String? = null) : RcvEvent() {
        override fun toString(): String = "CANCEL(str=$str)"
    }

    data class NullEvent(val str: String? = null) : RcvEvent() {
        override fun toString(): String = "RcvNULL(str=$str)"
    }
}
