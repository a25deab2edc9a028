package com.didi.payment.commonsdk.net

import android.content.Context
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.didichuxing.foundation.rpc.k
import java.util.Locale
import java.util.TimeZone

/**
 * The wallet's request models' base: the RPC service of the given interface on the wallet server, and
 * the common parameters that every request carries (language and the device's UTC offset in minutes).
 */
open class WNetModel<S : k>(val context: Context, serviceClass: Class<S>) {

    val service: S = RpcServiceFactory(context).newRpcService(serviceClass, WALLET_HOST)

    fun getCommonParam(context: Context): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["lang"] = Locale.getDefault().toLanguageTag()
        params["utc_offset"] = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000
        return params
    }

    companion object {
        const val WALLET_HOST = "https://wallet.example"
    }
}
