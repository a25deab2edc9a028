/*
 * Serves the "ibg_rpc_service" channel. Dart calls "request" to send an HTTP request through a
 * Requester, and "isReleaseMode" to learn whether the app is built as non-debuggable. Request
 * arguments are checked and built into a Request whose callbacks later answer through
 * deliverResponse or sendError. Every outcome, failures included, goes back through
 * result.success.
 */
package com.wallet.flutter.wallet_flutter.rpc

import android.content.pm.ApplicationInfo
import com.didi.drouter.api.a_2
import com.didi.global.wallet.service.function.http.Request
import com.didi.global.wallet.service.function.request.Requester
import com.google.gson.reflect.TypeToken
import com.wallet.flutter.wallet_flutter.base.GsonHolder
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class RpcChannel(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding)
    : MethodChannel(flutterPluginBinding.binaryMessenger, "ibg_rpc_service"), ActivityAware, MethodChannel.MethodCallHandler {

    /**
     * Read once at construction from the FLAG_DEBUGGABLE bit, and "isReleaseMode" reports its
     * negation.
     */
    private val isDebug: Boolean = flutterPluginBinding.applicationContext.run {
        applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    init {
        setMethodCallHandler(this@RpcChannel)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {

        when (call.method) {
            "request" -> try {
                handleRequest(call, result)
            } catch (e: Exception) {
                sendError(result, e.message)
            }
            "isReleaseMode" -> {
                result.success(mapOf("isReleaseMode" to !isDebug))
            }
            else -> {
                result.success(null)
            }
        }

    }

    /**
     * Errors use a normal success reply, so Dart always reads one map shape. errno defaults to -1
     * and a null message becomes "".
     */
    private fun sendError(result: Result, msg: String?, errno: Int = -1) {
        result.success(
            mapOf(
                "platformError" to true,
                "errorCode" to errno,
                "errorMsg" to (msg ?: "")
            )
        )
    }

    private fun handleRequest(call: MethodCall, result: Result) {
        val loader = a_2.a(Requester::class.java)
        loader.b("flutter")
        // The Requester comes from the loader after b("flutter"). If loader.a() yields null, the
        // call ends with an error reply.
        val requester: Requester = loader.a() ?: return sendError(result, "no http service provider")

        // A null host is mapped to "" first, so missing and empty values fail the same check.
        val host = call.argument<String>("host") ?: ""
        if (host.isEmpty()) {
            sendError(result, "host must not be null or empty")
            return
        }
        val url = call.argument<String>("url") ?: ""
        if (url.isEmpty()) {
            sendError(result, "url must not be null or empty")
            return
        }
        val request = Request.Builder<Any>().apply {
            // A missing method becomes -1, while header and params pass through as sent, or null
            // when absent.
            setMethod(call.argument<Int>("method") ?: -1)
            setHeader(call.argument("header"))
            // Host and url are joined with no separator, so host "h" and url "/p" give "h/p".
            setUrl(host + url)
            setParams(call.argument("params"))
            setSuccessCallback {
                deliverResponse(result, it)
            }
            setErrorCallback {
                sendError(result, it?.message)
            }
        }.build()
        requester.request(request)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onDetachedFromActivity() {
    }

    companion object {

        /**
         * Parses the JSON body. For example, {"errno":5,"errmsg":"x"} yields platformError true,
         * code 5, message "x" and data null; errno 0 alone clears platformError. A null body
         * leaves platformError false with code -1, and a parse failure sets it to true with the
         * exception message.
         */
        @Suppress("UNCHECKED_CAST")
        private fun deliverResponse(result: Result, string: String?) {
            var errNo = -1
            var errMsg = ""
            var data: Map<*, *>? = null
            var isPlatformError = false
            try {
                if (string != null) {
                    val map: Map<String, Any?>? = GsonHolder.gson().fromJson(string, object : TypeToken<Map<String, Any?>>() {}.type)
                    if (map != null) {
                        errNo = (map["errno"] as? Number)?.toInt() ?: errNo
                        errMsg = map["errmsg"] as? String ?: errMsg
                        data = map["data"] as? Map<String, Any?> ?: data
                        isPlatformError = errNo != 0
                    }
                }
            } catch (e: Exception) {
                errMsg = e.message ?: errMsg
                isPlatformError = true
            }
            result.success(mapOf(
                "platformError" to isPlatformError,
                "errorCode" to errNo,
                "errorMsg" to errMsg,
                "data" to data
            ))
        }
    }
}
