package com.didi.payment.base.flutter

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient

/** An app's own settings for the HTTP client that serves the wallet's Flutter requests (optional). */
interface HttpRpcClientConfig {
    fun config(builder: HttpRpcClient.Builder)
}
