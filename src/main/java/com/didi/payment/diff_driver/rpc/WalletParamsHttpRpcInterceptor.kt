/*
 * For requests to hosts matching the wallet regex set from WalletApollo, rewrites the URL with
 * common parameters from WalletCommonParamsUtil. addCommonParams reads all params, keeps the
 * whitelisted keys and appends those the URL lacks. The first matching regex triggers a single
 * rewrite; later regexes are not tried.
 */
package com.didi.payment.diff_driver.rpc

import android.content.Context
import android.net.Uri
import com.didi.payment.base.exts.ApplicationContextProvider
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didi.payment.diff_driver.WalletApollo
import com.didi.sdk.logging.LoggerFactory
import com.didichuxing.foundation.net.rpc.http.HttpRequest
import com.didichuxing.foundation.net.rpc.http.HttpResponse2
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor
import com.didichuxing.foundation.rpc.Interceptor
import com.didichuxing.foundation.services.annotation.AutoRegister

/**
 * 对命中正则 host 的请求，把钱包公共参数补入 URL（仅当该 key 在 URL 中不存在或为空且值非空才补）。
 */
@AutoRegister
class WalletParamsHttpRpcInterceptor : HttpRpcInterceptor {

    companion object {
        private val logger = LoggerFactory.getLogger(WalletParamsHttpRpcInterceptor::class.java)

        /** 白名单：只允许这些 key 参与补齐 */
        private val walletCommonParams = arrayListOf(
            "trip_country",
            "trip_cityid",
            "utc_offset",
            "origin_id",
            "biz_type",
            "terminal_id",
            "platform_type",
            "trip_type",
            "location_country",
            "location_cityid"
        )
    }

    override fun intercept(chain: Interceptor.Chain<HttpRequest, HttpResponse2>): HttpResponse2 {
        val request: HttpRequest = chain.getRequest()

        // A URL without a host gives an empty string, which only patterns able to match empty text
        // will hit.
        val host = Uri.parse(request.getUrl()).host.orEmpty()

        for (element in WalletApollo.getWalletRpcInterceptorHosts()) {
            val regex = element.toRegex()
            if (!regex.containsMatchIn(host)) continue

            logger.info("命中了 ibt_wallet_rpc_interceptor_host_regex_toggle by $regex")

            val originUri: Uri = Uri.parse(request.getUrl())
            // The full params map is fetched on each matching request, not cached.
            val mergedUri: Uri = addCommonParams(originUri, ApplicationContextProvider.getContext())

            val newRequest = request.newBuilder()
                .setUrl(mergedUri.toString())
                .build()

            return chain.proceed(newRequest)
        }

        // 不命中正则，直通
        return chain.proceed(request)
    }

    /**
     * 只对白名单 key 且 URL 中该参数不存在或为空时才补；值为 null 不补。
     */
    private fun addCommonParams(urlIn: Uri, context: Context): Uri {
        val params: Map<String, Any?> = WalletCommonParamsUtil.getAllParams(context)

        // Holds every whitelisted key present in the params map, whether or not the URL already
        // carries it; presence in the URL is checked per key below.
        val missing: Map<String, Any?> = params
            .filterKeys { it in walletCommonParams }

        // Returning the input Uri when no whitelisted key is available skips rebuilding the URL.
        if (missing.isEmpty()) return urlIn

        // buildUpon works on a copy, so urlIn stays unchanged and the presence checks below see
        // the original query.
        return urlIn.buildUpon().apply {
            missing.forEach { (k, v) ->
                if (v != null && urlIn.getQueryParameter(k).isNullOrEmpty()) {
                    // Given params {trip_cityid=5, biz_type=null} and a URL already holding
                    // trip_cityid=3, nothing is added: the null value is skipped and the existing
                    // non-empty value is kept.
                    appendQueryParameter(k, v.toString())
                }
            }
        }.build()
    }
}
