package com.didi.payment.commonsdk.net

import android.content.Context
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.didichuxing.foundation.rpc.k
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The wallet's request models' base: the RPC service of the given interface on the wallet server, and
 * the common parameters that every request carries (language and the device's UTC offset in minutes),
 * and [request], which suspends until the reply and throws a transport failure as the IOException.
 */
open class WNetModel<S : k>(val context: Context, serviceClass: Class<S>) {

    val service: S = RpcServiceFactory(context).newRpcService(serviceClass, WALLET_HOST)

    fun getCommonParam(context: Context): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["lang"] = Locale.getDefault().toLanguageTag()
        params["utc_offset"] = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000
        return params
    }

    protected suspend fun <T : Any> request(send: (k.a_2<T>) -> Unit): T = suspendCancellableCoroutine { continuation ->
        send(object : k.a_2<T> {
            override fun onSuccess(result: T) {
                continuation.resume(result)
            }

            override fun onFailure(e: IOException) {
                continuation.resumeWithException(e)
            }
        })
    }

    companion object {
        const val WALLET_HOST = "https://wallet.example"
    }
}
