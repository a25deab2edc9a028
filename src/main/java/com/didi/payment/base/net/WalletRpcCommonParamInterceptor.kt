/*
 * Rewrites outgoing RPC requests whose host fully matches one of a configurable, comma-separated
 * list of regex patterns, adding wallet_version to the query when the URL lacks it; all other
 * requests pass through unchanged.
 */
package com.didi.payment.base.net

import android.net.Uri
import com.didi.payment.base.utils.WalletApolloUtil
import com.didichuxing.foundation.net.rpc.http.HttpRequest
import com.didichuxing.foundation.net.rpc.http.HttpResponse2
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor
import com.didichuxing.foundation.rpc.Interceptor
import com.didichuxing.foundation.services.annotation.AutoRegister

@AutoRegister
class WalletRpcCommonParamInterceptor : HttpRpcInterceptor {

    override fun intercept(chain: Interceptor.Chain<HttpRequest, HttpResponse2>): HttpResponse2 {
        val originRequest = chain.request()
        val urlStr = originRequest?.url ?: ""
        val originUri = Uri.parse(urlStr)
        val hosts = WalletApolloUtil.getParam("wallet_host_list", "hosts", "wallet(-[A-Za-z0-9]+)?\\.company\\.example,pay(-[A-Za-z0-9]+)?\\.company\\.example")
        // Patterns are tried in order and the first match returns; matches() requires the whole
        // host to match, not a substring.
        hosts.split(",").forEach { _host ->
            val regex = _host.toRegex()
            if (regex.matches(originUri.host ?: "")) {
                //自动附加wallet_version
                val builder = originUri.buildUpon()
                if (originUri.getQueryParameter("wallet_version").isNullOrEmpty()) {
                    builder.appendQueryParameter("wallet_version", "6.37.0")
                }
                return chain.proceed(originRequest.newBuilder().url(builder.build().toString()).build())
            }
        }
        // Reached when the URL has no host or no pattern matches.
        return chain.proceed(originRequest)
    }
}
