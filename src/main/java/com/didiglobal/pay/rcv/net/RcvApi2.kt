/*
 * Sends the two verification requests, trigger and confirm, through one RPC service, each with a
 * fresh parameter map built on the shared base fields. The service is created once, when the
 * object is first used, from PaySecureSdk.context and PaySecureUrl.getUrl(), so both must be ready
 * by then. Each call wraps the caller's typed callback in an adapter that receives the untyped RPC
 * result, casts it and forwards it. Failures are passed on unchanged.
 */
package com.didiglobal.pay.rcv.net

import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.didiglobal.pay.paysecure.PaySecureSdk
import com.didiglobal.pay.paysecure.net.PaySecureUrl
import com.didiglobal.pay.paysecure.util.PaySecureLogger
import com.didiglobal.pay.rcv.net.response.RCVConfirmResponse
import com.didiglobal.pay.rcv.net.response.RCVResponse
import com.didiglobal.pay.rcv.net.response.RCVTriggerResponse
import java.io.IOException

object RcvApi2 {

    private val service =
        RpcServiceFactory(PaySecureSdk.context)
            .newRpcService(RcvApi::class.java, PaySecureUrl.getUrl())

    fun verifyTrigger(
        verifyType: String?,
        currentVerifyType: String?,
        sessionId: String?,
        callback: RpcService.Callback<RCVResponse<RCVTriggerResponse>>
    ) {
        // Null arguments are stored as null map entries rather than left out.
        val params = buildBaseParams()
        params["verifyType"] = verifyType
        params["currentVerifyType"] = currentVerifyType
        params["sessionId"] = sessionId
        service.triggerVerify(params, TriggerCallback(callback))
    }

    /**
     * Adapts the untyped RPC callback to the caller's typed one and logs each outcome.
     */
    class TriggerCallback(private val callback: RpcService.Callback<RCVResponse<RCVTriggerResponse>>) :
        RpcService.Callback<Any> {

        /**
         * The cast checks only that the value is an RCVResponse, since the type argument is
         * erased; any other object throws ClassCastException here.
         */
        @Suppress("UNCHECKED_CAST")
        override fun onSuccess(value: Any) {
            handleSuccess(value as RCVResponse<RCVTriggerResponse>)
        }

        fun handleSuccess(value: RCVResponse<RCVTriggerResponse>) {
            PaySecureLogger.info("postVerifyTrigger success")
            callback.onSuccess(value)
        }

        override fun onFailure(e: IOException) {
            PaySecureLogger.info("postVerifyTrigger fail")
            callback.onFailure(e)
        }
    }

    fun confirmVerify(
        verifyType: String?,
        currentVerifyType: String?,
        answer: String?,
        sessionId: String?,
        triggerId: String?,
        callback: RpcService.Callback<RCVResponse<RCVConfirmResponse>>
    ) {
        val params = buildBaseParams()
        params["verifyType"] = verifyType
        params["currentVerifyType"] = currentVerifyType
        params["sessionId"] = sessionId
        params["answer"] = answer
        params["triggerId"] = triggerId
        service.confirmVerify(params, ConfirmCallback(callback))
    }

    /**
     * Does the same adaptation as TriggerCallback, without logging.
     */
    class ConfirmCallback(private val callback: RpcService.Callback<RCVResponse<RCVConfirmResponse>>) :
        RpcService.Callback<Any> {

        @Suppress("UNCHECKED_CAST")
        override fun onSuccess(value: Any) {
            handleSuccess(value as RCVResponse<RCVConfirmResponse>)
        }

        fun handleSuccess(value: RCVResponse<RCVConfirmResponse>) {
            callback.onSuccess(value)
        }

        override fun onFailure(e: IOException) {
            callback.onFailure(e)
        }
    }

    /**
     * A new map per call keeps requests from sharing entries, and the passport token is read each
     * time, so a changed login is used by the next request.
     */
    private fun buildBaseParams(): MutableMap<String, Any?> {
        val params = mutableMapOf<String, Any?>()
        params["verifySdkVersion"] = "1.1"
        params["model"] = "android"
        params["passportToken"] = PaySecureSdk.config.loginInfo.token
        return params
    }
}
