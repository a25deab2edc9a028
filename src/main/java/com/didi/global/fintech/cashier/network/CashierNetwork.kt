package com.didi.global.fintech.cashier.network

import android.content.Context
import com.didi.global.fintech.cashier.model.CashierError
import com.didi.global.fintech.cashier.model.net.response.CashierBaseResponse
import com.didi.global.fintech.cashier.network.api.CashierApiRpcService
import com.didi.global.fintech.cashier.network.callback.CashierNetCallback
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.didichuxing.foundation.rpc.k
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.IOException

/**
 * The cashier server's pay calls, one instance per process. A call succeeds only with errno 0 and
 * data; another errno fails with the server's title and message, no data as SERVER_UNKNOWN_ERR, and
 * no answer as NET_ERROR.
 */
class CashierNetwork private constructor(context: Context) {
    companion object : SingletonHolder<CashierNetwork, Context>(::CashierNetwork) {
        const val BASE_URL = "https://cashier.example/gulfstream/cashier/wakanda/outer/"
    }

    val service: CashierApiRpcService by lazy {
        RpcServiceFactory(context).newRpcService(CashierApiRpcService::class.java, BASE_URL)
    }

    /** The request's fields as a form: values as text, nested ones as JSON. */
    fun form(request: Any): Map<String, Any?> {
        val json = Gson().toJsonTree(request) as? JsonObject ?: return emptyMap()
        return json.entrySet().associate { (key, value) ->
            key to if (value.isJsonPrimitive) value.asString else if (value.isJsonNull) null else value.toString()
        }
    }

    fun <T> callback(callback: CashierNetCallback<T>): k.a_2<CashierBaseResponse<T>> = object : k.a_2<CashierBaseResponse<T>> {
        override fun onSuccess(result: CashierBaseResponse<T>?) {
            val data = result?.data
            when {
                result == null -> callback.onFailure(CashierError.SERVER_UNKNOWN_ERR)
                result.errno != 0 -> callback.onFailure(CashierError(result.errno, result.errtitle ?: "", result.errmsg ?: "", result.failedDetail))
                data == null -> callback.onFailure(CashierError.SERVER_UNKNOWN_ERR)
                else -> callback.onSuccess(data)
            }
        }

        override fun onFailure(e: IOException?) {
            callback.onFailure(CashierError.NET_ERROR)
        }
    }
}
