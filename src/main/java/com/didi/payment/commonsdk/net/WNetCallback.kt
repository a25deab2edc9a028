package com.didi.payment.commonsdk.net

import com.didichuxing.foundation.rpc.k
import java.io.IOException

/**
 * A wallet request's callback: onStart before it is sent, then onSuccess with the reply or onFailure
 * with the transport failure, then onComplete either way.
 */
abstract class WNetCallback<T> {

    open fun onStart() {
    }

    open fun onSuccess(value: T) {
    }

    open fun onFailure(e: IOException?) {
    }

    open fun onComplete() {
    }

    /** Starts the request: calls onStart and hands send the RPC callback that ends with onComplete. */
    fun request(send: (k.a_2<T>) -> Unit) {
        onStart()
        send(object : k.a_2<T> {
            override fun onSuccess(result: T) {
                this@WNetCallback.onSuccess(result)
                onComplete()
            }

            override fun onFailure(e: IOException) {
                this@WNetCallback.onFailure(e)
                onComplete()
            }
        })
    }
}
