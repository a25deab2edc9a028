/*
 * Builds a WalletRpcService from this Context through RpcServiceFactory, for the given host or the
 * default one.
 */
package com.didi.wallet.dimina.rpc

import android.content.Context
import com.didichuxing.foundation.rpc.RpcServiceFactory

fun Context.createService(host: String = "https://wallet.example"): WalletRpcService {
    return RpcServiceFactory(this).create(WalletRpcService::class.java, host)
}
