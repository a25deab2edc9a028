/*
 * Sits in the HTTP interceptor chain. For requests that have registered analysis handlers or a
 * login-expired ability, it lets the call run, copies the response body into memory, and feeds it
 * to those handlers and to the invalid-ticket check. Reading consumes the response stream, so the
 * response is rebuilt around a BufferedEntity over the copied bytes before it goes back up the
 * chain. Requests nothing is interested in pass through unchanged.
 */
package com.didiglobal.driver.analysis.http

import android.net.Uri
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.foundation.net.MimeType
import com.didichuxing.foundation.net.http.AbstractHttpEntity
import com.didichuxing.foundation.net.rpc.http.HttpRequest
import com.didichuxing.foundation.net.rpc.http.HttpResponse2
import com.didichuxing.foundation.rpc.Interceptor
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.analysis.AnalysisHelper
import com.didiglobal.driver.analysis.AnalysisPending
import com.didiglobal.driver.util.CollectionUtils
import com.didiglobal.driver.util.TextUtil
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Http分析拦截器
 */
@AutoRegister
class HttpAnalysisInterceptor : Interceptor<HttpRequest, HttpResponse2> {

    override fun intercept(chain: Interceptor.Chain<HttpRequest, HttpResponse2>): HttpResponse2 {
        return analyzeChain(chain)
    }

    /**
     * 分析链路
     */
    @Throws(IOException::class)
    fun analyzeChain(chain: Interceptor.Chain<HttpRequest, HttpResponse2>): HttpResponse2 {

        val request = chain.request()
        //匹配分析http的路由
        val uri = Uri.parse(request.url)
        // A URL without a path yields null, and such requests skip analysis entirely.
        val path = uri.path

        if (path != null) {
            //获取handler，如果handler为空则无需处理
            val param = AnalysisHelper.parseBody(request)
            val adapters = AnalysisRegistry.getInstance().collectAnalysisAdapters(path, param)
            val hasLoginExpiredAbility = AnalysisRegistry.getInstance().hasLoginExpiredAbility(path, param)
            if (!CollectionUtils.isEmpty(adapters) || hasLoginExpiredAbility) {
                // analyzeResponse reads the trace id from this new request, so the new request,
                // not the original, must be the one passed on.
                val newRequest = AnalysisHelper.ensureRequestId(request)
                val response = chain.proceed(newRequest)
                return analyzeResponse(newRequest, response, adapters, hasLoginExpiredAbility)
            }
        }
        // The original request is sent untouched when nothing matched.
        return chain.proceed(request)
    }

    /**
     * 分析response
     */
    fun analyzeResponse(request: HttpRequest, response: HttpResponse2, analysisAdapters: List<RequestResultHandler>, needHandleTicketInvalid: Boolean): HttpResponse2 {
        // Holds the drained bytes so the code after the catch can still return a readable body.
        var drained: ByteArray? = null
        try {
            val traceId = AnalysisHelper.getRequestId(request)

            val hasBody = response.hasBody()
            if (hasBody) {
                //存储entity
                val baos = ByteArrayOutputStream()
                val temp = ByteArray(1024)
                var size: Int
                // read returns -1 at end of stream, and also stores each chunk length in size
                // before the comparison. A 1500-byte body is therefore copied as 1024 bytes, then
                // 476.
                while (response.entity.content.read(temp).also { size = it } > -1) {
                    baos.write(temp, 0, size)
                }

                baos.flush()
                drained = baos.toByteArray()

                val isEncoded = AnalysisHelper.isContentEncoded(response)
                // Encoded bodies are still buffered and passed on, but they are not parsed, so
                // handlers are not called for them.
                if (!isEncoded) {
                    val content = AnalysisHelper.readBody(response, baos)
                    if (TextUtil.isNotBlank(content)) {
                        for (adapter in analysisAdapters) {
                            adapter.process(AnalysisPending(traceId, content))
                        }
                        // The ticket check runs after the adapters, and only when the request
                        // carried a login-expired ability.
                        if (needHandleTicketInvalid) {
                            AnalysisRegistry.getInstance().handleTicketInvalid(content)
                        }
                    }
                }

                // The original stream is exhausted, so the caller receives a fresh stream over the
                // copy.
                val bis = ByteArrayInputStream(baos.toByteArray())
                return response.newBuilder().setEntity(BufferedEntity(bis, response)).build()
            } else {
                // With no body, each adapter is told the request failed through a synthetic errno
                // -1 payload, and the original response is returned as it is.
                val analysisPending = AnalysisPending(traceId, "{\"errno\":-1,\"errmsg\":\"Request Failed\"}")
                for (adapter in analysisAdapters) {
                    adapter.process(analysisPending)
                }
            }
        } catch (e: Exception) {
            // Errors are only logged; a body already drained is still handed back buffered.
            DriverLogger.getInstance().logFile2(e.toString())
        }

        // Also reached after the no-body branch, where drained is null and the unchanged response
        // is returned.
        drained?.let {
            return response.newBuilder().setEntity(BufferedEntity(ByteArrayInputStream(it), response)).build()
        }
        return response
    }

    /**
     * Response Entity 缓冲类，用于SDK读取entity后，避免还原InputStream
     */
    class BufferedEntity (private val stream: InputStream, private val response: HttpResponse2) : AbstractHttpEntity() {

        /**
         * The content type is taken from the original entity, so that entity must still be
         * reachable through response.
         */
        override fun getContentType(): MimeType {
            return response.entity.contentType
        }


        @Throws(IOException::class)
        override fun getContent(): InputStream {
            // The same stream is returned on every call, so the body can be read through only
            // once.
            return stream
        }

        @Throws(IOException::class)
        override fun close() {
            stream.close()
        }
    }

}
