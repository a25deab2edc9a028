/*
 * Reports marketing counter events, exposure by default, to the marketing gateway through the
 * foundation RPC layer. notifyRecord keeps only the counter data whose event matches the requested
 * action and gives each kept item a fresh request id. It posts the batch as a JSON body, and the
 * common parameters from the aliased ParamService go in the query. The RPC service is built lazily
 * from the held context. Every call passes through MarketingResourceInterceptor, which adds a
 * caller header for this gateway host.
 */
package com.didi.payment.marketing.request

import android.content.Context
import com.didi.drouter.api.DRouter
import com.didi.payment.marketing.MarketingConstant
import com.didi.payment.marketing.model.CounterData
import com.didi.payment.marketing.model.ExposeCounter
import com.didi.payment.marketing.service.ParamService
import com.didichuxing.foundation.gson.GsonDeserializer
import com.didichuxing.foundation.gson.GsonSerializer
import com.didichuxing.foundation.net.rpc.http.annotation.ContentType
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.didichuxing.foundation.rpc.annotation.BodyParameter
import com.didichuxing.foundation.rpc.annotation.Deserialization
import com.didichuxing.foundation.rpc.annotation.Interception
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.annotation.QueryParameter
import com.didichuxing.foundation.rpc.annotation.Serialization
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.didichuxing.foundation.rpc.annotation.Timeout
import java.util.UUID

/**
 * paramServiceAlias picks the ParamService that supplies the common query parameters.
 */
class FinMarketingRequest(
    private var context: Context?,
    private var paramServiceAlias: String? = MarketingConstant.PARAM_ALIAS_WALLET,
) {

    /**
     * Equivalent to the primary constructor with the wallet alias; the body stores the same
     * context a second time.
     */
    constructor(context: Context?) : this(context, MarketingConstant.PARAM_ALIAS_WALLET) {
        this.context = context
    }

    companion object {
        /**
         * MarketingResourceInterceptor also reads this to decide which requests get the caller
         * header.
         */
        const val resourceHost = "marketing-gateway.example"
    }

    /**
     * Created on the first notifyRecord call from whatever context is held then, and reused after
     * that.
     */
    private val service: FinResourceRpcService by lazy {
        RpcServiceFactory(context)
            .newRpcService(
                FinResourceRpcService::class.java, "https://$resourceHost"
            )
    }

    /**
     * If any link in the safe-call chain is null, the result is null and the request is sent with
     * no common query parameters.
     */
    private fun getCommonParams(): Map<String, Any>? {
        val walletParamService = DRouter.a(ParamService::class.java)
            .b(paramServiceAlias)
        return walletParamService?.a()?.commonParam
    }

    fun notifyRecord(
        counterDatas: List<CounterData?>?,
        callback: RpcService.Callback<Any>,
        action: EventAction = EventAction.Expose,
    ) {
        val requestParams: MutableMap<String, Any> = LinkedHashMap()
        val countAddRequestList: MutableList<ExposeCounter> = ArrayList()

        // Null items and items whose event differs from action.type are skipped, and a null list
        // still sends an empty countAddRequestList.
        counterDatas?.forEach {
            if (it?.event == action.type) {
                val counterData = ExposeCounter()
                counterData.id = it.counterId
                counterData.identifier = it.identifier
                counterData.event = it.event
                // A random UUID with its four dashes removed, leaving 32 hex characters, newly
                // made for each counter.
                counterData.requestId = UUID.randomUUID().toString().replace("-", "")
                countAddRequestList.add(counterData)
            }
        }
        requestParams["countAddRequestList"] = countAddRequestList

        service.notifyRecord(getCommonParams(), requestParams, callback)
    }

    /**
     * Every call through this interface goes through the interceptor and times out after 30000 ms.
     */
    @Interception(MarketingResourceInterceptor::class)
    @Timeout(30000L)
    interface FinResourceRpcService : RpcService {

        /**
         * The callback is delivered on the main thread, as set by TargetThread.
         */
        @Path("/global-fintech/marketing/marketing-gateway-web/counter/batchincr")
        @ContentType("application/json")
        @Serialization(GsonSerializer::class)
        @Deserialization(GsonDeserializer::class)
        fun notifyRecord(
            @QueryParameter("") commonParams: Map<String, Any>?,
            @BodyParameter("") params: Map<String, Any>?,
            @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<Any>?
        ): Any

    }

}
