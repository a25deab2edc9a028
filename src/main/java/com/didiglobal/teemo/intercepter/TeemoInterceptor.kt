/*
 * Intercepts HTTP calls. It makes sure every request carries a "didi-header-rid" header, lets the
 * request proceed, and then checks the exchange against the loaded rules. Requests whose URL path
 * marks them as BFF calls are matched per ability key in their JSON body; other requests are
 * matched by URL against the configured API paths. When a check is scheduled the response body has
 * already been read as a string, so the response is rebuilt with a new entity holding that string.
 * The checks themselves run later on the thread owned by TeemoManager.
 */
package com.didiglobal.teemo.intercepter

import android.net.Uri
import android.text.TextUtils

import com.didichuxing.foundation.net.http.HttpBody
import com.didichuxing.foundation.net.rpc.http.HttpRequest
import com.didichuxing.foundation.net.rpc.http.HttpResponse2
import com.didichuxing.foundation.rpc.Interceptor
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.teemo.model.PathConfig
import com.didiglobal.teemo.util.FindAndGetUtils
import com.didiglobal.teemo.util.NetConfigUtil

import didihttp.internal.util.DefaultMapPresenter

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

@AutoRegister
class TeemoInterceptor : Interceptor<HttpRequest, HttpResponse2> {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain<HttpRequest, HttpResponse2>): HttpResponse2? {
        // The rid, whether read or generated, is passed to doCheck, so tracking carries the same
        // value as the header that was sent.
        var rid: String?
        var request = chain.request()
        rid = request.getHeader("didi-header-rid")
        // 请求头中没有rid时生成一个并写入请求
        if (TextUtils.isEmpty(rid)) {
            val addHeader = request.newBuilder()
            val newRid = DefaultMapPresenter.generateRequestId(null)
            addHeader.setHeader("didi-header-rid", newRid)
            rid = newRid
            // The request is rebuilt before proceed so that the generated rid is actually sent.
            request = addHeader.build()
        }
        val response = chain.proceed(request)
        return intercept(request, response, rid)
    }


    private fun intercept(request: HttpRequest, response: HttpResponse2, rid: String?): HttpResponse2 {
        val uri = Uri.parse(request.url)
        val path = uri.path
        // A URL with no path is returned untouched, without any check.
        if (path.isNullOrEmpty()) {
            return response
        }
        return if (NetWorkChecker.isBFFUrl(path)) {
            checkBff(request, response, rid)
        } else {
            checkApi(request, response, rid)
        }
    }

    private fun checkBff(request: HttpRequest, response: HttpResponse2, rid: String?): HttpResponse2 {
        // Only bodies that parse as a JSON object holding an "abilities" object are checked; in
        // any other case the response comes back unchanged.
        val requestDataStr = NetWorkChecker.getRequestData(request) ?: return response
        val requestData = try {
            JSONObject(requestDataStr)
        } catch (e: JSONException) {
            return response
        }
        val abilities = requestData.optJSONObject("abilities") ?: return response
        val keyData = abilities.keys()
        var responseBody: String? = null
        val checkers = mutableListOf<PathConfig>()
        while (keyData.hasNext()) {
            val key = keyData.next()
            // When any BFF rule is loaded, each ability key is matched against its rule list, and
            // each rule's bffKeyPath must pass isCheckBff. Otherwise the key itself is looked up
            // in configMap and is also used as the bffKeyPath.
            if (NetWorkChecker.isCheckBffConfig()) {
                val configListByKey = NetWorkChecker.getBffConfig(key)
                if (configListByKey.isNullOrEmpty()) continue
                for (config in configListByKey) {
                    val bffKeyPath = config.bffKeyPath ?: continue
                    if (NetWorkChecker.isCheckBff(bffKeyPath, requestDataStr)) {
                        // The body is read lazily, on the first matching rule, and only once per
                        // response.
                        if (responseBody == null) {
                            responseBody = FindAndGetUtils.getBodyFrom(response)
                        }
                        checkers.add(PathConfig(config, key, bffKeyPath))
                    }
                }
            } else {
                val config = NetWorkChecker.getConfig(key) ?: continue
                if (responseBody == null) {
                    responseBody = FindAndGetUtils.getBodyFrom(response)
                }
                checkers.add(PathConfig(config, key, key))
            }
        }
        if (responseBody != null && checkers.isNotEmpty()) {
            TeemoManager.getInstance().doCheck(checkers, true, rid, request, response, requestDataStr, responseBody)
            // The original entity has been consumed, so the same text is wrapped again under the
            // original content type.
            return response.newBuilder().setEntity(HttpBody.create(response.entity.contentType, responseBody)).build()
        }
        return response
    }

    private fun checkApi(request: HttpRequest, response: HttpResponse2, rid: String?): HttpResponse2 {
        val key = NetWorkChecker.getApiPathFromUrlAndConfig(request.url)
        // A null key, or disabled checking, gives null here, so nothing is scheduled.
        val configNul = NetWorkChecker.getConfig(key)
        if (configNul != null) {
            val responseBody = FindAndGetUtils.getBodyFrom(response)
            // The request data goes through NetConfigUtil.decode, and isBody false makes
            // TeemoManager treat it as query text.
            val paramsNul = NetConfigUtil.decode(NetWorkChecker.getRequestData(request))
            TeemoManager.getInstance().doCheck(mutableListOf(PathConfig(configNul, key, key)), false, rid, request, response, paramsNul, responseBody)
            if (responseBody != null) {
                val map = HttpBody.create(response.entity.contentType, responseBody)
                return response.newBuilder().setEntity(map).build()
            }
        }
        return response
    }

}
