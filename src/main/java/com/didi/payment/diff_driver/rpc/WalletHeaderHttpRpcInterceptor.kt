/*
 * Intercepts HTTP RPC requests whose host matches any regex from WalletApollo and fills missing
 * fields of a JSON header with locale, location, product, currency and the app's total timeout.
 * The regex set is fetched on every request, so toggle changes take effect on the next call. Only
 * the first matching regex matters: the request is rebuilt once and passed on, while non-matching
 * requests proceed unchanged.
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
import org.json.JSONObject

@AutoRegister
class WalletHeaderHttpRpcInterceptor:HttpRpcInterceptor{
    companion object {
        private val logger = LoggerFactory.getLogger(WalletHeaderHttpRpcInterceptor::class.java)
        private const val HEADER_KEY = "didi-header-hint-content"

        // 扩展函数：仅键不存在且值非空才写入
        private fun JSONObject.putIfAbsent(key: String, value: Any?) {
            // The let-expression is only a null check, so empty strings and zero are still
            // written; keys already in the header are never overwritten.
            if (!has(key) && value?.let { true } == true) {
                put(key, value)
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain<HttpRequest, HttpResponse2>): HttpResponse2 {
        val request = chain.getRequest()
        val uri = Uri.parse(request.getUrl())

        val walletRpcInterceptorHostRegexes = WalletApollo.getWalletRpcInterceptorHosts()
        for (element in walletRpcInterceptorHostRegexes) {
            val regex = element.toRegex()
            // containsMatchIn matches anywhere in the host, so an unanchored pattern also hits
            // hosts that merely contain it; a missing host is tested as an empty string.
            if (regex.containsMatchIn(uri.host ?: "")) {
                logger.info("命中了 ibt_wallet_rpc_interceptor_host_regex_toggle by $regex")

                val newRequestBuilder = request.newBuilder()
                val globalConfig = request.getConfig()
                // Sum of read and write timeouts, e.g. 15000 and 15000 give 30000.
                val timeoutByApp = globalConfig.readTimeout + globalConfig.writeTimeout
                val updatedHeader = buildHintContent(request.getHeader(HEADER_KEY) ?: "", ApplicationContextProvider.getContext(),  timeoutByApp)


                // When the request has no such header, an empty string reaches JSONObject, which
                // cannot parse it, and buildHintContent returns that empty text. So the header is
                // only rewritten when it already existed and parsed as JSON.
                if (updatedHeader.isNotBlank()) {
                    // Removing first leaves a single copy of the header instead of appending a
                    // second.
                    newRequestBuilder.removeHeaders(HEADER_KEY)
                    newRequestBuilder.addHeader(
                        HEADER_KEY,
                        updatedHeader
                    )
                }

                return chain.proceed(newRequestBuilder.build())
            }
        }

        return chain.proceed(request)
    }

    private fun buildHintContent(headerJson: String, context: Context, timeoutByApp: Long): String {
        // Any failure, including unparsable JSON or a failing params lookup, returns the original
        // header text unchanged.
        return runCatching {
            val json = JSONObject(headerJson)
            val allParams = WalletCommonParamsUtil.getAllParams(context)

            // 补全缺失字段（不存在才追加）
            json.putIfAbsent("lang", allParams["lang"])
            // timeoutByApp is a non-null Long, so this field is written whenever the key is
            // absent.
            json.putIfAbsent("app_timeout_ms", timeoutByApp) // 客户端超时时间
            // City id and UTC offset are converted to strings; the other values keep the types
            // they have in the params map.
            json.putIfAbsent("location_cityid", allParams["location_cityid"]?.toString())
            json.putIfAbsent("utc_offset", allParams["utc_offset"]?.toString())
            json.putIfAbsent("lat", allParams["lat"])
            json.putIfAbsent("lng", allParams["lng"])
            json.putIfAbsent("locale", allParams["locale"])
            json.putIfAbsent("product_id", allParams["product_id"])
            json.putIfAbsent("currency", allParams["currency"])
            json.toString()
        }.getOrDefault(headerJson)
    }

}
