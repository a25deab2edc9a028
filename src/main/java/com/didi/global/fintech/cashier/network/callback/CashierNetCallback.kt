/*
 * Turns each server reply into calls on a CashierNetCallback, using one of two builders that each
 * return an anonymous k.b listener. A reply counts as success only when its errno is 0 and its
 * data is non-null, and the data then goes to onSuccess. A non-zero or absent errno becomes a
 * CashierError built from the reply's fields. Errno 0 with null data becomes SERVER_UNKNOWN_ERR,
 * and the transport-level onFailure becomes NET_ERROR. The 3DS builder sends every error through
 * onThreedsError and attaches threedsError when the reply carries one.
 */
package com.didi.global.fintech.cashier.network.callback

import android.util.Log
import com.didi.global.fintech.cashier.model.CashierError
import com.didi.global.fintech.cashier.model.net.response.CashierBaseResponse
import com.didi.global.fintech.cashier.model.net.response.PaymentThreeDSDetailsResponse
import com.didichuxing.foundation.rpc.h
import com.didichuxing.foundation.rpc.j
import com.didichuxing.foundation.rpc.k
import com.google.gson.Gson
import java.io.IOException

/**
 * The function is inline with a reified T so that T::class.java can be logged at runtime.
 */
inline fun <reified T> getBaseResponseCallback(callback: CashierNetCallback<T>): k.b<CashierBaseResponse<T>> {
    return object : k.b<CashierBaseResponse<T>> {
        override fun onSuccess(p0: j<CashierBaseResponse<T>>?) {
            Log.i("CashierDebug", "onSuccess: ${p0?.b()}")
            Log.i("CashierDebug", "onSuccess: ${T::class.java}")
            // An absent reply or errno falls back to -1 and so fails this check. For example,
            // errno 0 passes, while errno 1001 or null fails.
            val netResponseCheck = (p0?.b()?.errno ?: -1) == 0
            if (!netResponseCheck) {
                // Only this builder passes failedDetail to the error. The 3DS builder drops it.
                callback.onFailure(
                    CashierError(
                        p0?.b()?.errno ?: -1,
                        p0?.b()?.errtitle ?: "",
                        p0?.b()?.errmsg ?: "",
                        p0?.b()?.failedDetail
                    )
                )
            } else {
                // A reply with errno 0 but null data is not treated as success and goes to
                // SERVER_UNKNOWN_ERR instead.
                if (p0?.b()?.data != null) {
                    val gson = Gson()
                    Log.i("CashierDebug", "onSuccess: ${gson.toJson(p0.b()?.data)}")
                    callback.onSuccess(p0.b()?.data!!)
                } else {
                    Log.i("CashierDebug", "NET_ERROR: XXXXXXXXXXXXXXXXXXXXXXX1")
                    val exception = RuntimeException()
                    exception.printStackTrace()

                    callback.onFailure(CashierError.SERVER_UNKNOWN_ERR)
                }
            }
        }

        /**
         * This path only logs p0 and the IOException. The caller sees only NET_ERROR, with no
         * detail from the exception.
         */
        override fun onFailure(p0: h?, p1: IOException?) {
            // 网络不可用
            Log.i("CashierDebug", "NET_ERROR: XXXXXXXXXXXXXXXXXXXXXXX2")
            Log.i("CashierDebug", "NET_ERROR: ${p0?.b()}")
            p1?.printStackTrace()
            callback.onFailure(CashierError.NET_ERROR)
        }
    }
}

fun getPaymentThreedsDetailsCallback(callback: ThreeDSErrorCallback): k.b<CashierBaseResponse<PaymentThreeDSDetailsResponse>> {
    return object : k.b<CashierBaseResponse<PaymentThreeDSDetailsResponse>> {
        override fun onSuccess(p0: j<CashierBaseResponse<PaymentThreeDSDetailsResponse>>?) {
            // This uses the same errno rule as above, where a missing value becomes -1 and counts
            // as an error.
            val netResponseCheck = (p0?.b()?.errno ?: -1) == 0
            if (!netResponseCheck) {
                // A failed reply may still carry data, and its threedsError is read here so it can
                // reach the callback alongside the error.
                val threedsError = p0?.b()?.data?.threedsError
                if (null != threedsError) {
                    callback.onThreedsError(
                        CashierError(
                            p0.b()!!.errno,
                            p0.b()?.errtitle ?: "",
                            p0.b()?.errmsg ?: ""
                        ),
                        p0.b()?.data?.threedsError
                    )
                } else {
                    // When there is no threedsError, the model is null and errno falls back to -1
                    // if it is absent.
                    callback.onThreedsError(
                        CashierError(
                            p0?.b()?.errno ?: -1,
                            p0?.b()?.errtitle ?: "",
                            p0?.b()?.errmsg ?: ""
                        ),
                        null
                    )
                }
            } else {
                if (p0?.b()?.data != null) {
                    val gson = Gson()
                    Log.i("CashierDebug", "onSuccess: ${gson.toJson(p0.b()?.data)}")
                    callback.onSuccess(p0.b()?.data!!)
                } else {
                    Log.i("CashierDebug", "NET_ERROR: XXXXXXXXXXXXXXXXXXXXXXX1")
                    val exception = RuntimeException()
                    exception.printStackTrace()

                    // An empty success reply is reported as an error with no model, because
                    // ThreeDSErrorCallback ignores onFailure.
                    callback.onThreedsError(CashierError.SERVER_UNKNOWN_ERR, null)
                }
            }
        }
    
        override fun onFailure(p0: h?, p1: IOException?) {
            // 网络不可用
            Log.i("CashierDebug", "NET_ERROR: XXXXXXXXXXXXXXXXXXXXXXX2")
            Log.i("CashierDebug", "NET_ERROR: ${p0?.b()}")
            p1?.printStackTrace()
            // Transport failures also reach onThreedsError rather than onFailure, with a null
            // model.
            callback.onThreedsError(CashierError.NET_ERROR, null)
        }
    }
}
