package com.didi.payment.wallet.global.model

import com.didi.payment.wallet.global.model.resp.WalletPopUpWindowResp
import android.content.Context
import com.didi.payment.wallet.global.model.resp.WalletAccountStatus
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.didichuxing.foundation.rpc.annotation.Path
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** The wallet page's requests to the wallet server. */
class WalletPageModel(context: Context?) {

    private val service: WalletPageService =
        RpcServiceFactory(context).newRpcService(WalletPageService::class.java, "https://wallet.example")

    /** The account's status for a SKU (its freeze state); a transport failure is thrown. */
    suspend fun checkAccountStatus(skuId: Int): WalletAccountStatus? = suspendCancellableCoroutine { cont ->
        service.checkAccountStatus(mapOf("skuId" to skuId), object : RpcService.Callback<WalletAccountStatus> {
            override fun onSuccess(result: WalletAccountStatus?) {
                cont.resume(result)
            }

            override fun onFailure(e: IOException?) {
                cont.resumeWithException(e ?: IOException("no reply"))
            }
        })
    }

    /** The popup that the wallet home shows on entry, for the popups' show counts in [params]. */
    fun getPopUpWindowInfo(params: Map<String, Any?>, callback: RpcService.Callback<WalletPopUpWindowResp>) {
        service.getPopUpWindowInfo(params, callback)
    }

    interface WalletPageService : RpcService {
        @Path("/api/v0/wallet/home/popup")
        fun getPopUpWindowInfo(params: Map<String, Any?>, callback: RpcService.Callback<WalletPopUpWindowResp>)

        @Path("/api/v0/didipay/wallet/account/status")
        fun checkAccountStatus(params: Map<String, Any>, callback: RpcService.Callback<WalletAccountStatus>)
    }
}
