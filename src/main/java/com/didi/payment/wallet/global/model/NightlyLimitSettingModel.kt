package com.didi.payment.wallet.global.model

import android.content.Context
import com.didi.payment.commonsdk.net.WNetModel
import com.didi.payment.wallet.global.utils.PixABResp
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.didichuxing.foundation.rpc.annotation.Path
import com.didichuxing.foundation.rpc.k

/** The Pix limit settings' requests to the wallet server. */
class NightlyLimitSettingModel(context: Context?) {

    private val service: NightlyLimitService =
        RpcServiceFactory(context).newRpcService(NightlyLimitService::class.java, WNetModel.WALLET_HOST)

    /** Which of the Pix key manager's two forms the user gets (the reply's result: the A form). */
    fun getPixAB(callback: k.a_2<PixABResp>) {
        service.getPixAB(emptyMap(), callback)
    }

    interface NightlyLimitService : RpcService {
        @Path("/api/v0/pix/ab")
        fun getPixAB(params: Map<String, Any>, callback: k.a_2<PixABResp>)
    }
}
