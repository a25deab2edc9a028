/*
 * Builds request parameters for three wallet calls and hands them, with the caller's callback, to
 * an implementation of the annotated MigrationService interface. Each call starts from the base
 * HTTP params returned by PayBaseParamUtil. openAccount and getDiFaceParams also pass a separate
 * body map. getMigrationResult has no body map and instead puts its optional source into the param
 * map.
 */
package com.didi.payment.wallet.global.hubMigration.resp

import android.content.Context
import com.didi.payment.base.exts.ApplicationContextProvider
import com.didi.payment.base.interceptor.RequestMonitorInterceptor
import com.didi.payment.base.utils.PayBaseParamUtil
import com.didi.payment.commonsdk.net.WBaseResp
import com.didichuxing.foundation.gson.c
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.didichuxing.foundation.rpc.annotation.e
import com.didichuxing.foundation.rpc.annotation.f
import com.didichuxing.foundation.rpc.annotation.h
import com.didichuxing.foundation.rpc.annotation.j
import com.didichuxing.foundation.rpc.k
import com.didichuxing.foundation.rpc.l

class MigrationModel {
    /**
     * Captured once at construction and reused for every call's base params.
     */
    private val context = ApplicationContextProvider.getContext()
    /**
     * The service object is built once per model from this context and the interface; all three
     * methods call through it.
     */
    private val service = l(context).a(MigrationService::class.java, "https://wallet.example")

    fun openAccount(sessionId: String? = null, ck: List<Int>? = null, callBack: k.a<WBaseResp?>) {
        val param = getCommonParam(context)
        val bodyMap = HashMap<String, Any?>()
        // Both keys are always written, even when their values are null.
        bodyMap["faceSessionId"] = sessionId
        bodyMap["signAgreements"] = ck
        service.openAccount(param, bodyMap, callBack)
    }

    fun getMigrationResult(source: String?, callBack: k.a<MigrationResp?>) {
        val param = getCommonParam(context)
        // The source key is added only when a value is given. For example, after an account
        // opening the view model passes "transferAccount", while calls that leave source at its
        // default of null send no source key.
        if (source != null) {
            param["source"] = source
        }
        service.getMigrationResult(param, callBack)
    }

    fun getDiFaceParams(scene: String? = null, callBack: k.a<DiFaceParamsResp?>) {
        val param = getCommonParam(context)
        val bodyMap = HashMap<String, Any?>()
        bodyMap["scene"] = scene
        service.getDiFaceParams(param, bodyMap, callBack)
    }

    /**
     * Declares the three endpoints. openAccount and getDiFaceParams take a body map that
     * getMigrationResult lacks, and each one delivers its own response type to its callback.
     */
    @e(a = [RequestMonitorInterceptor::class])
    @com.didichuxing.foundation.rpc.annotation.l(a = 30000L)
    interface MigrationService : k {
        @f(a = "/api/v0/driver/account/transfer")
        @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2::class)
        @com.didichuxing.foundation.net.rpc.http.a.e(a = "application/json")
        @j(a = c::class)
        fun openAccount(
                @h(a = "") param: HashMap<String, Any>,
                @com.didichuxing.foundation.rpc.annotation.a_2(a = "") bodyParam: HashMap<String, Any?>,
                @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callback: k.a<WBaseResp?>)

        /**
         * Takes only the param map, so the source value travels with the common parameters.
         */
        @f(a = "/api/v0/driver/hub/transfer/result")
        @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2::class)
        @com.didichuxing.foundation.net.rpc.http.a.b
        @j(a = c::class)
        fun getMigrationResult(
                @h(a = "") param: HashMap<String, Any>,
                @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callback: k.a<MigrationResp?>)

        @f(a = "/api/v0/identity/face/session")
        @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2::class)
        @com.didichuxing.foundation.net.rpc.http.a.e(a = "application/json")
        @j(a = c::class)
        fun getDiFaceParams(
                @h(a = "") param: HashMap<String, Any>,
                @com.didichuxing.foundation.rpc.annotation.a_2(a = "") bodyParam: HashMap<String, Any?>,
                @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callback: k.a<DiFaceParamsResp?>)
    }

    /**
     * Every call gets the same base params from here before adding its own fields.
     */
    private fun getCommonParam(context: Context): HashMap<String, Any> {
        return PayBaseParamUtil.getHttpBaseParams(context)
    }
}
