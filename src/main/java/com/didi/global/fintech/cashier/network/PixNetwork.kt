/*
 * Sends the two Pix open-bank requests through a lazily built RPC service and reports each reply
 * to the caller's CashierNetCallback. Both methods follow the same path: the optional reqBlock
 * rewrites the request, the service call is made, and an anonymous listener sorts the reply. Every
 * branch of each listener calls exactly one of the callback's onSuccess or onFailure. The order of
 * checks is: missing body, then nonzero errno, then missing data, so onSuccess only ever receives
 * a non-null payload.
 */
package com.didi.global.fintech.cashier.network

import android.content.Context
import android.util.Log
import com.didi.global.fintech.cashier.model.CashierError
import com.didi.global.fintech.cashier.model.net.request.pix.PixOpenBankOrgDetailsRequest
import com.didi.global.fintech.cashier.model.net.request.pix.PixOpenBanksRequest
import com.didi.global.fintech.cashier.model.net.response.CashierBaseResponse
import com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBankOrgDetailsResponse
import com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBanksResponse
import com.didi.global.fintech.cashier.network.api.PixApi
import com.didi.global.fintech.cashier.network.api.PixApiRpcService
import com.didi.global.fintech.cashier.network.callback.CashierNetCallback
import com.didichuxing.foundation.rpc.h
import com.didichuxing.foundation.rpc.j
import com.didichuxing.foundation.rpc.k
import com.didichuxing.foundation.rpc.l
import com.google.gson.Gson
import java.io.IOException

/**
 * The private constructor means instances come only from the companion's getInstance(context). The
 * context from the first call is the one kept, and contexts passed on later calls are ignored.
 */
class PixNetwork private constructor(private val context: Context): PixApi {
    companion object: SingletonHolder<PixNetwork, Context>(::PixNetwork)

    /**
     * Built on first use rather than at construction, from l(context).a given the service
     * interface and the base URL.
     */
    private val pixApiRpcService : PixApiRpcService by lazy {
        l(context).a(PixApiRpcService::class.java, "https://cashier.example/gulfstream/cashier/wakanda/outer/")
    }

    override fun getPixOpenBanks(request: PixOpenBanksRequest, callback: CashierNetCallback<PixOpenBanksResponse>, reqBlock: ((PixOpenBanksRequest) -> PixOpenBanksRequest)?) {
        var requestTemp = request
        // A null reqBlock leaves the request as given; otherwise its return value replaces the
        // request for this call only.
        reqBlock?.let { requestTemp = it(requestTemp) }
        pixApiRpcService.getPixOpenBanks(requestTemp,object : k.b<CashierBaseResponse<PixOpenBanksResponse>> {
            override fun onSuccess(rpcResponse: j<CashierBaseResponse<PixOpenBanksResponse>>?) {
                Log.i("PixNetwork", "onSuccess: "+rpcResponse?.b())
                Log.i("PixNetwork", "onSuccess: "+PixOpenBanksResponse::class.java)

                // This is true only when a body exists and errno is exactly 0. For example, errno
                // 0 gives true, errno 1001 gives false, and a missing body gives false.
                val isSuccess = rpcResponse?.b()?.let {
                    it.errno == 0
                }?: false

                // The null-body case must be tested first, because the !! calls in the next two
                // branches rely on the body being present.
                if (rpcResponse?.b() == null) {
                    callback.onFailure(CashierError.SERVER_UNKNOWN_ERR)
                } else if (!isSuccess) {
                    // The server's errno and failedDetail are copied unchanged, while a null
                    // errtitle or errmsg becomes an empty string.
                    callback.onFailure(CashierError(errno=rpcResponse!!.b()!!.errno,
                        errtitle = rpcResponse.b()?.errtitle ?:"",
                        errmsg = rpcResponse.b()?.errmsg ?:"",
                        failedDetail = rpcResponse.b()?.failedDetail))
                } else {
                    // An errno of 0 with no data is still reported as SERVER_UNKNOWN_ERR, so
                    // onSuccess is never handed null.
                    if (rpcResponse!!.b()?.data == null) {
                        Log.i("PixNetwork", "NET_ERROR: XXXXXXXXXXXXXXXXXXXXXXX1")
                        RuntimeException().printStackTrace()
                        callback.onFailure(CashierError.SERVER_UNKNOWN_ERR)
                    }else {
                        Log.i("PixNetwork", "onSuccess: "+ Gson().toJson(rpcResponse.b()?.data))
                        callback.onSuccess(rpcResponse.b()?.data!!)
                    }
                }

            }

            // Any transport-level failure maps to NET_ERROR whatever the cause, and cause may be
            // null.
            override fun onFailure(rpcFailure: h?, cause: IOException?) {
                Log.i("PixNetwork", "NET_ERROR: XXXXXXXXXXXXXXXXXXXXXXX2")
                Log.i("PixNetwork", "NET_ERROR: "+rpcFailure?.b())
                cause?.printStackTrace()
                callback.onFailure(CashierError.NET_ERROR)

            }

        })
    }

    /**
     * This mirrors getPixOpenBanks exactly, differing only in its request type, response type and
     * service method.
     */
    override fun getPixOpenBankOrgDetails(request: PixOpenBankOrgDetailsRequest, callback: CashierNetCallback<PixOpenBankOrgDetailsResponse>, reqBlock: ((PixOpenBankOrgDetailsRequest) -> PixOpenBankOrgDetailsRequest)?) {
        var requestTemp = request
        reqBlock?.let { requestTemp = it(requestTemp) }

        pixApiRpcService.getPixOpenBankOrgDetails(requestTemp,object : k.b<CashierBaseResponse<PixOpenBankOrgDetailsResponse>> {
            override fun onSuccess(rpcResponse: j<CashierBaseResponse<PixOpenBankOrgDetailsResponse>>?) {
                Log.i("PixNetwork", "onSuccess: "+rpcResponse?.b())
                Log.i("PixNetwork", "onSuccess: "+PixOpenBankOrgDetailsResponse::class.java)

                val isSuccess = rpcResponse?.b()?.let {
                    it.errno == 0
                }?: false

                // As above, an absent body is checked before the !! dereferences below.
                if (rpcResponse?.b() == null) {
                    callback.onFailure(CashierError.SERVER_UNKNOWN_ERR)
                } else if (!isSuccess) {
                    callback.onFailure(CashierError(errno=rpcResponse!!.b()!!.errno,
                        errtitle = rpcResponse.b()?.errtitle ?:"",
                        errmsg = rpcResponse.b()?.errmsg ?:"",
                        failedDetail = rpcResponse.b()?.failedDetail))
                } else {
                    // A successful errno without data falls back to SERVER_UNKNOWN_ERR here as
                    // well.
                    if (rpcResponse!!.b()?.data == null) {
                        Log.i("PixNetwork", "NET_ERROR: XXXXXXXXXXXXXXXXXXXXXXX1")
                        RuntimeException().printStackTrace()
                        callback.onFailure(CashierError.SERVER_UNKNOWN_ERR)
                    }else {
                        Log.i("PixNetwork", "onSuccess: "+ Gson().toJson(rpcResponse.b()?.data))
                        callback.onSuccess(rpcResponse.b()?.data!!)
                    }
                }
            }

            // Transport failures become NET_ERROR, the same as in getPixOpenBanks.
            override fun onFailure(rpcFailure: h?, cause: IOException?) {
                Log.i("PixNetwork", "NET_ERROR: XXXXXXXXXXXXXXXXXXXXXXX2")
                Log.i("PixNetwork", "NET_ERROR: "+rpcFailure?.b())
                cause?.printStackTrace()
                callback.onFailure(CashierError.NET_ERROR)
            }

        })
    }
}
