/*
 * Builds a map of the resource, plan and activity ids plus the optional event name and extra key.
 * The map is posted to the gateway's record path through an RPC service that is created on first
 * use. The callback comes back on the main thread, as the interface's TargetThread annotation
 * asks.
 */
package com.didi.payment.base.finResource

import android.content.Context
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.annotation.TargetThread
import com.didichuxing.foundation.rpc.annotation.ThreadType

/** Reports to the marketing gateway that a resource (bubble, banner, popup) was shown, clicked or closed. */
class FinResourceRequest(private val context: Context?) {

    companion object {
        const val resourceHost = "marketing-gateway.example"
    }

    /**
     * Built once, on the first notifyRecord, from the context given at construction.
     */
    private val service: FinResourceRpcService by lazy {
        RpcServiceFactory(context).newRpcService(FinResourceRpcService::class.java, "https://$resourceHost")
    }

    fun notifyRecord(
        resourceId: String?,
        planId: String?,
        activityId: String?,
        eventName: String? = null,
        otherKey: String? = null,
        callback: RpcService.Callback<Any>
    ) {
        // Null arguments stay in the map as entries rather than being dropped, so all five keys
        // are put every time.
        val params = LinkedHashMap<String, Any?>()
        params["resourceId"] = resourceId
        params["planId"] = planId
        params["activityId"] = activityId
        params["eventName"] = eventName
        params["otherKey"] = otherKey
        service.notifyRecord(params, callback)
    }

    interface FinResourceRpcService : RpcService {
        @Path("/global-fintech/marketing/marketing-gateway-web/resource/record")
        fun notifyRecord(params: Map<String, Any?>, @TargetThread(ThreadType.MAIN) callback: RpcService.Callback<Any>?)
    }
}
