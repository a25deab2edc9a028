/*
 * Sends HTTP calls on behalf of `Requester` callers and reports each outcome through the request's
 * own error or success callback. It validates the `Request`, appends the common parameters to the
 * URL's query, and builds a GET or a POST from the method code. GET puts the request params in the
 * query; POST sends them as a JSON body. The call is enqueued on one client that is built lazily
 * and shared by every instance, so results arrive later on the RPC callback.
 */
package com.didi.payment.base.provider

import android.net.Uri
import com.didi.global.wallet.service.function.http.Request
import com.didi.global.wallet.service.function.request.Requester
import com.didi.payment.base.exts.ApplicationContextProvider
import com.didi.payment.base.flutter.HttpRpcClientConfig
import com.didi.payment.base.interceptor.RequestMonitorInterceptor
import com.didi.payment.base.utils.PayBaseParamUtil
import com.didi.payment.base.utils.ktx.GsonKtx
import com.didichuxing.foundation.net.http.BasicHttpParam
import com.didichuxing.foundation.net.http.HttpEntities
import com.didichuxing.foundation.net.rpc.http.HttpRequest
import com.didichuxing.foundation.net.rpc.http.HttpResponse2
import com.didichuxing.foundation.net.rpc.http.HttpRpc
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient
import com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory
import com.didichuxing.foundation.services.ServiceFactory
import java.io.IOException

@Suppress("UNCHECKED_CAST")
class HttpProviderF : Requester {
    override fun request(params: Request<*>?) {

        // A null `params` gets no callback at all, since there is nowhere to send the error.
        // Otherwise an empty URL or method `-1` reports an `IllegalArgumentException` and stops.
        if (params == null || params.url.isNullOrEmpty() || params.method == -1) {
            params?.errorCallback?.onResult(IllegalArgumentException("http request params is illegal : $params"))
            return
        }

        val uriBuilder = Uri.parse(params.url).buildUpon()
        //公参
        val commonParams = PayBaseParamUtil.getHttpBaseParams(ApplicationContextProvider.getContext())
        // Common parameters are added for every method, and entries whose key or value is null are
        // skipped.
        commonParams?.entries?.forEach {
            if (it.key != null && it.value != null) {
                uriBuilder.appendQueryParameter(it.key, it.value.toString())
            }
        }

        // 1: GET, 2: POST
        val builder: HttpRequest.Builder? = when (params.method) {
            1 -> {
                params.params?.entries?.forEach {
                    uriBuilder.appendQueryParameter(it.key, it.value.toString())
                }
                HttpRequest.Builder().get(uriBuilder.toString())
            }
            2 -> {
                // A missing params map is serialized as an empty map, so the POST body is never
                // absent.
                HttpRequest.Builder().post(uriBuilder.toString(), HttpEntities.create("application/json", GsonKtx.toJson(params.params ?: emptyMap<String, Any>())))
            }
            else -> {
                null
            }
        }
        // Method codes other than 1 and 2 end here without calling either callback.
        if (builder == null) return

        //header
        if (!params.headers.isNullOrEmpty()) {
            builder.addHeaders(params.headers.entries.map { BasicHttpParam(it.key, it.value.toString()) })
        }

        // If `newRpc` returns null, the safe call below means no callback fires.
        val rpc = rpcClient.newRpc(builder.build())
        rpc?.enqueue(object : HttpRpc.Callback<HttpRequest, HttpResponse2> {
            override fun onSuccess(response: HttpResponse2?) {
                if (response == null) {
                    params.errorCallback?.onResult(Exception("response is null"))
                    return
                }
                //http error
                if (!response.isSuccessful()) {
                    params.errorCallback?.onResult(Exception(response.getReason() ?: "request not success"))
                    return
                }
                //http succ without content
                if (response.entity?.content == null) {
                    params.successCallback?.onResult(null)
                    return
                }
                params.successCallback?.let {
                    it.onResult(
                            try {
                                // The body is decoded with the entity's own charset. A read or
                                // decode failure passes null to the success callback, not the
                                // error callback.
                                String(response.entity.content.readBytes(), response.entity.charset)
                            } catch (e: Exception) {
                                null
                            }
                    )
                }
            }

            override fun onFailure(failedRequest: HttpRequest?, e: IOException?) {
                // A null `IOException` is replaced, so the error callback always gets a non-null
                // throwable.
                params.errorCallback?.onResult(e ?: Exception("no message"))
            }

        })
    }


    companion object {
        /**
         * Built once, on first use. The monitor interceptor is added first, then an optional
         * `HttpRpcClientConfig` service may change the same builder before `build()`.
         */
        val rpcClient by lazy {
            fun HttpRpcClient.Builder.config() {
                this.addInterceptor(RequestMonitorInterceptor())
                (ServiceFactory.load<HttpRpcClientConfig>(HttpRpcClientConfig::class.java))?.get()?.config(this)
            }

            HttpRpcClientFactory().create(ApplicationContextProvider.getContext()).newBuilder()
                    .apply { config() }.build()
        }
    }
}
