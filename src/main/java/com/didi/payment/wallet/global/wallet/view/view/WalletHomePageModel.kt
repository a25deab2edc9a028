/*
 * Wraps the wallet home page network calls. Each public method starts from the base HTTP
 * parameters from PayBaseParamUtil, adds its own keys and hands the map to WalletPageRpcService
 * through mService. Results come back through the caller's callback, except in getHomePageV3Info,
 * which returns the model from the callback-free overload. The service objects are set up at
 * construction from the Context given to the constructor. That same Context is reused for every
 * parameter map and for the marketing client id.
 */
package com.didi.payment.wallet.global.wallet.view.view

import android.content.Context
import com.didi.payment.base.interceptor.RequestMonitorInterceptor
import com.didi.payment.base.utils.PayBaseParamUtil
import com.didi.payment.commonsdk.net.PixQrCodeQueryResp
import com.didi.payment.marketing.args.MarketingClient
import com.didi.payment.marketing.args.MarketingScene
import com.didi.payment.wallet.global.wallet.view.view.home.v2.credit.BankCardResp
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.WalletHomeModel
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.WalletHomeModelV3
import com.didichuxing.foundation.gson.c
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.didichuxing.foundation.rpc.annotation.e
import com.didichuxing.foundation.rpc.annotation.f
import com.didichuxing.foundation.rpc.annotation.h
import com.didichuxing.foundation.rpc.annotation.j
import com.didichuxing.foundation.rpc.k
import com.didichuxing.foundation.rpc.l

class WalletHomePageModel(private var mContext: Context?) {
    /**
     * SERVER_URL is the base address for mService, while mOldService below is built on the same
     * interface with its own base address.
     */
    private val SERVER_URL = "https://wallet.example"
    //新服务地址
    private var mService = l(mContext).a(WalletPageRpcService::class.java, SERVER_URL)
    //旧服务地址
    private var mOldService = l(mContext).a(WalletPageRpcService::class.java, "https://pay.example")

    /**
     * The V3 home path is declared twice: once with a callback tagged ThreadType.MAIN, and once
     * returning WalletHomeModelV3 directly for getHomePageV3Info.
     */
    @e(a = [RequestMonitorInterceptor::class])
    @com.didichuxing.foundation.rpc.annotation.l(a = 30000L)
    interface WalletPageRpcService: k{
        @f(a = "/api/v2/home")
        @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2::class)
        @j(a = c::class)
        @com.didichuxing.foundation.net.rpc.http.a.b
        fun getWalletHomeV2Info(@h(a = "") params: Map<String, Any?>,
                                @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callback: k.a_2<WalletHomeModel>?): Any?

        @f(a = "/api/v3/home")
        @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2::class)
        @j(a = c::class)
        @com.didichuxing.foundation.net.rpc.http.a.b
        fun getWalletHomeV3Info(@h(a = "") params: Map<String, Any?>,
                                @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callback: k.a_2<WalletHomeModelV3>?): Any?

        @f(a = "/api/v3/home")
        @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2::class)
        @j(a = c::class)
        @com.didichuxing.foundation.net.rpc.http.a.b
        fun getWalletHomeV3Info(@h(a = "") params: Map<String, Any?>): WalletHomeModelV3?

        @f(a="/api/v0/bankCard/list")
        @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2::class)
        @j(a = c::class)
        @com.didichuxing.foundation.net.rpc.http.a.b
        fun getBankCardList(@h(a = "") params: Map<String, Any?>,
                            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callback: k.a_2<BankCardResp>?):Any?

        @f(a = "/api/v0/pix/transfer/query/qr")
        @com.didichuxing.foundation.net.rpc.http.a.e(a = "application/json")
        @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2::class)
        @j(a = c::class)
        fun queryQrCode(@h(a = "") params: HashMap<String, Any?>,
                        @com.didichuxing.foundation.rpc.annotation.a_2(a = "") args: Map<String, Any?>?,
                        @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callback: k.a_2<PixQrCodeQueryResp>?):Any?
    }

    /**
     * 获取卡列表
     */
    fun getBankCardList(listener: k.a_2<BankCardResp>?){
        // Only the base parameters are sent; when mService is null, no request is made and the
        // listener is never invoked.
        var mParams = getCommonParam(mContext)
        mService?.getBankCardList(mParams,listener)
    }

    /**
     * extra_param is non-null here, while the V3 variant accepts null; both send it as extraData
     * next to resourceId.
     */
    fun getWalletHomeV2Info(resourceId:String?, extra_param:String, cb: k.a_2<WalletHomeModel>?){
        var mParams = getCommonParam(mContext)
        mParams["resourceId"] = resourceId
        mParams["extraData"] = extra_param
        //营销资源位参数
        mParams["resourceLocation.sceneId"] = MarketingScene.obtainWalletHomeSceneId()
        // The marketing keys carry the wallet home scene id from MarketingScene and a client id
        // that MarketingClient derives from the same Context.
        mParams["resourceLocation.extra.clientId"] = MarketingClient.obtainClientId(mContext)
        mService?.getWalletHomeV2Info(mParams,cb)
    }

    /**
     * Sends the same parameter set as the V2 call, but the response is parsed as
     * WalletHomeModelV3.
     */
    fun getWalletHomeV3Info(resourceId: String?, extraData: String?, cb: k.a_2<WalletHomeModelV3>?) {
        val mParams = getCommonParam(mContext)
        mParams["resourceId"] = resourceId
        mParams["extraData"] = extraData
        //营销资源位参数
        mParams["resourceLocation.sceneId"] = MarketingScene.obtainWalletHomeSceneId()
        mParams["resourceLocation.extra.clientId"] = MarketingClient.obtainClientId(mContext)
        mService?.getWalletHomeV3Info(mParams, cb)
    }

    fun queryPixQrCode(qrCode:String?,callback: k.a_2<PixQrCodeQueryResp>?){
        var mParams = getCommonParam(mContext)
        val args = HashMap<String, Any?>()
        // The QR code goes into a separate args map under the key QRCode, passed as its own
        // parameter beside the base parameters rather than merged into them.
        args.put("QRCode", qrCode)
        mService?.queryQrCode(mParams,args, callback)
    }

    /**
     * Only resourceId is added to the base parameters, with no extraData or marketing keys. The
     * result comes straight from the overload and is null when mService is null or the overload
     * yields null.
     */
    fun getHomePageV3Info(resourceId: String?): WalletHomeModelV3? {
        val mParams = getCommonParam(mContext)
        mParams["resourceId"] = resourceId
        return mService?.getWalletHomeV3Info(mParams)
    }

    /**
     * Every request starts from this map, and each caller writes its own keys into it before
     * sending.
     */
    private fun getCommonParam(mContext: Context?): HashMap<String, Any?> {
        return PayBaseParamUtil.getHttpBaseParams(mContext)
    }
}
