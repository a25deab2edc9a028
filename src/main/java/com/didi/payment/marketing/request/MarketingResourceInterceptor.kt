/*
 * Adds a default caller header to outgoing RPC requests whose URL host contains the marketing
 * gateway host, but only when no caller header is present. The chain then continues with either
 * the rebuilt request or the unchanged one.
 */
package com.didi.payment.marketing.request

import android.net.Uri
import android.text.TextUtils
import com.didichuxing.foundation.net.rpc.http.HttpRequest
import com.didichuxing.foundation.net.rpc.http.HttpResponse2
import com.didichuxing.foundation.rpc.Interceptor
import java.io.IOException

class MarketingResourceInterceptor : Interceptor<HttpRequest, HttpResponse2> {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain<HttpRequest, HttpResponse2>): HttpResponse2 {
        var rpcRequest = chain.getRequest()
        val url = rpcRequest?.getUrl() ?: ""
        val uri = Uri.parse(url)
        // The caller header is read before any rebuild, so an existing non-empty value is kept as
        // it is.
        val caller = rpcRequest?.getHeader("caller")
        val host = uri.host
        // The check uses contains rather than equality, so any host whose name includes the
        // gateway host also matches.
        if (host != null && host.contains(FinMarketingRequest.resourceHost)) {
            if (TextUtils.isEmpty(caller)) {
                val httpRequest = rpcRequest?.newBuilder()
                httpRequest?.setHeader("caller", "fintech_wallet_native")
                // Only the rebuilt copy carries the header, and that copy replaces the request
                // passed on to proceed.
                rpcRequest = httpRequest?.build()
            }
        }
        return chain.proceed(rpcRequest)
    }
}
