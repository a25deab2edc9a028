/*
 * Serves the messenger's network calls through AppConfig values and two request paths.
 * sendHttpRequest builds a Request and sends it through RequestDispatcher, while sendBffRequest
 * wraps params as BffCaller.Param items for BffCaller. sendApiV2Request is sendHttpRequest with
 * updateUrl as the base. Both paths report failures through callback.success too, passing the
 * toErrorJson string, so the receiver tells errors apart by payload content.
 */
package com.didiglobal.biz_flutter.channel.modules.network.handler

import android.text.TextUtils
import com.didi.sdk.util.SystemUtil
import com.didichuxing.driver.sdk.app.AppConfig
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.driver_uni_business.network.NetWorkApi
import com.didiglobal.driver.util.TextUtil
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.Request
import com.garvidor.didi.tnet.RequestDispatcher
import com.garvidor.didi.tnet.RequestType
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller
import org.json.JSONObject

class NetworkHandlerImpl : NetWorkApi {
    /**
     * Returns AppConfig's mapKey, turning a blank value into an empty string.
     */
    override fun getNetHost(): String {
        if (TextUtil.isBlank(AppConfig.getInstance().mapKey)) {
            return ""
        }
        return AppConfig.getInstance().mapKey
    }

    override fun sendApiV2Request(
        apiName: String?,
        requestType: Long,
        params: MutableMap<String, Any>?,
        headers: MutableMap<String, Any>?,
        callback: NetWorkApi.Callback<String>?
    ) {
        sendHttpRequest(
            AppConfig.getInstance().updateUrl,
            apiName,
            requestType,
            params,
            headers,
            callback
        )
    }

    override fun sendHttpRequest(
        baseUrl: String?,
        apiName: String?,
        requestType: Long,
        params: MutableMap<String, Any>?,
        headers: MutableMap<String, Any>?,
        callback: NetWorkApi.Callback<String>?
    ) {

        val requestBuilder = Request.Builder()
        // A null or empty baseUrl falls back to updateUrl, so this path then behaves the same as
        // sendApiV2Request.
        if (TextUtils.isEmpty(baseUrl)) {
            requestBuilder.setBaseUrl(AppConfig.getInstance().updateUrl)
        } else {
            requestBuilder.setBaseUrl(baseUrl)
        }

        requestBuilder.setApiName(apiName)

        // requestType 1 selects GET, anything else POST
        if (requestType.toInt() == 1) {
            requestBuilder.setType(RequestType.REQUEST_TYPE_GET)
        } else {
            requestBuilder.setType(RequestType.REQUEST_TYPE_POST)
        }

        // 对于 params 做非空的判断
        if (!params.isNullOrEmpty()) {
            // params is non-null here because isNullOrEmpty returned false, and its values are
            // passed through as Any without conversion.
            for ((key, value) in params!!) {
                requestBuilder.addParam(key, value)
            }
        }

        // 对于 headers 做非空的判断
        if (!headers.isNullOrEmpty()) {
            for ((key, value) in headers!!) {
                // Header values are stringified with toString, so a value of 42 is sent as "42".
                requestBuilder.addHeader(key, value.toString())
            }

        }
        val request = requestBuilder.build()
        val listener = object : ResponseListener<String> {
            override fun onSuccess(tag: String?, result: String?) {
                DriverLogger.getInstance().d4("NetWorkUniNativeImpl sendHttpRequest result = " + result)
                callback?.success(result)
            }

            // Errors also go through callback.success, carrying the toErrorJson string, or null
            // when no response object is available.
            override fun onError(tag: String?, response: NBaseResponse?) {
                DriverLogger.getInstance().d4("NetWorkUniNativeImpl sendHttpRequest error")
                callback?.success(toErrorJson(response))
            }
        }

        RequestDispatcher.getInstance().send(request, listener)
    }

    override fun sendBffRequest(
        apiName: String?,
        params: MutableMap<String, Any>?,
        callback: NetWorkApi.Callback<String>?
    ) {
        // A null or empty params map yields an empty list, so BffCaller is still called, just with
        // no parameters.
        val list: MutableList<BffCaller.Param> = ArrayList()
        if (params != null && !params.isEmpty()) {
            for ((key, value) in params) {
                list.add(BffCaller.Param(key, value))
            }
        }

        val listener = object : ResponseListener<String> {
            override fun onSuccess(tag: String?, result: String?) {
                DriverLogger.getInstance().d4("NetWorkUniNativeImpl sendBffRequest result = " + result)
                callback?.success(result)
            }

            override fun onError(tag: String?, response: NBaseResponse?) {
                DriverLogger.getInstance().d4("NetWorkUniNativeImpl sendBffRequest error")
                callback?.success(toErrorJson(response))
            }
        }
        BffCaller.getInstance().callWithList(apiName, listener, list)
    }

    override fun getAPIV1Host(): String {
        return AppConfig.getInstance().pushKey
    }

    override fun getAPIV2Host(): String {
        return AppConfig.getInstance().updateUrl
    }

    override fun getAPIV2OtherHost(): String {
        return AppConfig.getInstance().logUrl
    }

    override fun getNetCommonParams(): MutableMap<String, Any>? {
        // buildCommonParams is called twice. The first call only tests for null and returns an
        // empty map in that case; the second supplies the map that is modified.
        if (Request.buildCommonParams(true) == null) {
            return HashMap()
        }
        val params = Request.buildCommonParams(true)
        // request_sources is set to "flutter", replacing any existing value. The result is then
        // copied into a new HashMap before it is returned.
        params["request_sources"] = "flutter"
        return HashMap<String, Any>(params)
    }

    override fun getCashUrl(): String {
        val url = AppConfig.getInstance().licenseUrl
        // A null licenseUrl is returned as an empty string.
        return if (url == null) "" else url
    }

    override fun getNetworkType(): String {
        return SystemUtil.getNetworkType()
    }

    // Error payload handed back through the callback; errmsg is escaped as a JSON string
    private fun toErrorJson(response: NBaseResponse?): String? {
        // Example: errno 500 with errmsg bad "x" gives {"errno": 500, "errmsg": "bad \"x\""}. A
        // null errmsg becomes the quoted text "null" through the string template.
        return if (response == null) null else "{\"errno\": ${response.errno}, \"errmsg\": ${JSONObject.quote("${response.errmsg}")}}"
    }
}
