package com.didi.payment.base.interceptor

import com.didi.sdk.logging.LoggerFactory
import com.didichuxing.foundation.net.rpc.http.HttpRequest
import com.didichuxing.foundation.net.rpc.http.HttpResponse2
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor
import com.didichuxing.foundation.rpc.Interceptor
import java.io.IOException

/**
 * Watches the wallet's requests: each failure (no reply, or a reply that is not a success) is
 * written to the log with its url and how long it took.
 */
class RequestMonitorInterceptor : HttpRpcInterceptor {

    override fun intercept(chain: Interceptor.Chain<HttpRequest, HttpResponse2>): HttpResponse2 {
        val request = chain.getRequest()
        val start = System.currentTimeMillis()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            logger.info("request failed: ${request.getUrl()} after ${System.currentTimeMillis() - start} ms: $e")
            throw e
        }
        if (!response.isSuccessful) {
            logger.info("request answered ${response.getStatus()}: ${request.getUrl()} after ${System.currentTimeMillis() - start} ms")
        }
        return response
    }

    companion object {
        private val logger = LoggerFactory.getLogger(RequestMonitorInterceptor::class.java)
    }
}
