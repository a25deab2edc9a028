/*
 * Builds each Pix request's parameter map and hands it to the PixRpcService that the WNetModel
 * base exposes as service. Every method starts from getCommonParam(context), puts its own keys
 * into that map and then calls the service method of the same name. The suspend methods do this
 * inside request, whose lambda parameter `it` is the callback passed on to the service.
 * getPixManagerListData goes through callback.request. The transfer methods hand the caller's
 * RpcService callback straight to the service. Optional inputs are either left out of the map or
 * sent as an empty string, so no key is ever put with a null value.
 */
package com.didi.payment.pix.net

import android.content.Context
import com.didi.payment.commonsdk.net.WBaseResp
import com.didi.payment.commonsdk.net.WNetCallback
import com.didi.payment.commonsdk.net.WNetModel
import com.didi.payment.pix.home.new_.PixHomeResp
import com.didi.payment.pix.manager.PixManagerEntityResp
import com.didi.payment.pix.net.response.PixKeyVerifyResp
import com.didi.payment.pix.net.response.PixOrderCreateResp
import com.didi.payment.pix.net.response.PixOrderDetailResp
import com.didi.payment.pix.net.response.PixSingleLimitResp
import com.didi.payment.pix.net.response.PixTransferResp
import com.didi.payment.pix.setting.PixLimitAmountResp
import com.didi.payment.pix.setting.PixSettingListResp
import com.didi.payment.pix.setting.PixSubmitAmount
import com.didi.payment.pix.setting.PixTrustResp
import com.didi.payment.wallet.global.model.resp.PixSetAmountResp
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.didichuxing.foundation.rpc.annotation.f
import com.didichuxing.foundation.rpc.annotation.h
import com.didichuxing.foundation.rpc.k

/**
 * The Pix pages' requests to the wallet server (the home, the limits, the keys): each sends the common parameters with its own fields
 * and suspends until the reply; a transport failure is thrown as the IOException. The transfer's requests (its limits, key
 * lookup, order and its state) answer the given callback instead.
 */
class PixNetModel(context: Context) : WNetModel<PixNetModel.PixRpcService>(context, PixRpcService::class.java) {

    /**
     * Sends only the common parameters; `it` is the callback that request supplies to the service.
     */
    suspend fun getChannelSettingInfo(): PixSettingListResp? =
        request { service.getChannelSettingInfo(getCommonParam(context), it) }

    /**
     * Sends the paging window exactly as given; nothing here checks for a negative start or a zero
     * page size.
     */
    suspend fun getTrustList(startIndex: Int, pageSize: Int): PixTrustResp? = request {
        val params = getCommonParam(context)
        params["startIndex"] = startIndex
        params["pageSize"] = pageSize
        service.getTrustList(params, it)
    }

    /**
     * Maps the Boolean to the server's operation code: true gives 1 (add the key), false gives 2
     * (remove it), so no other code can be sent.
     */
    suspend fun modifyTrustInfo(isAdd: Boolean, key: String): WBaseResp? = request {
        val params = getCommonParam(context)
        params["operation"] = if (isAdd) 1 else 2
        params["key"] = key
        service.modifyTrustInfo(params, it)
    }

    /**
     * isMerchant goes into the map as a Boolean value, not converted to 0 or 1.
     */
    suspend fun getPixLimitInfoList(isMerchant: Boolean): PixLimitAmountResp? = request {
        val params = getCommonParam(context)
        params["isMerchant"] = isMerchant
        service.getPixLimitInfoList(params, it)
    }

    /**
     * A null typeId is sent as an empty string, because the map takes no nulls; productLine passes
     * through unchanged.
     */
    suspend fun getPixAmountDetail(typeId: String?, productLine: Int): PixSetAmountResp? = request {
        val params = getCommonParam(context)
        params["typeId"] = typeId ?: ""
        params["productLine"] = productLine
        service.getPixAmountDetail(params, it)
    }

    /**
     * Uses the same empty-string rule for a null typeId as getPixAmountDetail; amount and
     * productLine pass through unchanged.
     */
    suspend fun submitPixLimitAmount(typeId: String?, amount: Long, productLine: Int): PixSubmitAmount? = request {
        val params = getCommonParam(context)
        params["typeId"] = typeId ?: ""
        params["amount"] = amount
        params["productLine"] = productLine
        service.submitPixLimitAmount(params, it)
    }

    /**
     * PixHomeVM.loadData calls this inside WalletNet.withContext, turning the loading state on
     * before the call and off after it, and it publishes only a non-null reply.
     */
    suspend fun getPixHome(): PixHomeResp? = request { service.getPixHome(getCommonParam(context), it) }

    /**
     * This is not a suspend call: callback.request receives the service callback as `it`, so the
     * reply reaches the WNetCallback the caller passed in.
     */
    fun getPixManagerListData(callback: WNetCallback<PixManagerEntityResp>) =
        callback.request { service.getPixManagerListData(getCommonParam(context), it) }

    /**
     * Adds no fields beyond the common ones, and the caller's callback is passed straight through.
     */
    fun getSingleLimit(callback: RpcService.Callback<PixSingleLimitResp>) =
        service.getSingleLimit(getCommonParam(context), callback)

    /** Whether [amount] (cents) may be sent now or scheduled, against the user's limits. */
    fun getLimitCheck(amount: Int, callback: RpcService.Callback<PixTransferResp>) {
        // Because amount is an Int, the largest amount this can check is Int.MAX_VALUE cents.
        val params = getCommonParam(context)
        params["amount"] = amount
        service.getLimitCheck(params, callback)
    }

    /** The account of a Pix key; [fromQrCode] when the key was read from a Pix code. */
    fun verifyPixKey(key: String, fromQrCode: Boolean, callback: RpcService.Callback<PixKeyVerifyResp>) {
        // The key is sent unmodified, so any trimming or formatting is up to the caller; isQrCode
        // carries the flag as a Boolean.
        val params = getCommonParam(context)
        params["key"] = key
        params["isQrCode"] = fromQrCode
        service.verifyPixKey(params, callback)
    }

    /**
     * Creates the transfer's order: the product, its line and goods (currency, sku), the receiver and amount
     * ([bizContent]), the pay password's token ([extraInfo]), now or scheduled ([paymentType]) and when
     * ([executeTime], ms).
     */
    fun createTransferOrder(
        productId: Int,
        productLine: Int,
        goodsInfo: String,
        bizContent: String,
        extraInfo: String?,
        paymentType: Int,
        executeTime: Long?,
        callback: RpcService.Callback<PixOrderCreateResp>
    ) {
        // Only extraInfo and executeTime are optional; every other field is always put into the
        // map.
        val params = getCommonParam(context)
        params["productId"] = productId
        params["productLine"] = productLine
        params["goodsInfo"] = goodsInfo
        params["bizContent"] = bizContent
        // Without a pay-password token, the extraInfo key is absent from the map rather than
        // holding a null value.
        extraInfo?.let { params["extraInfo"] = it }
        // Sends the Int the caller chose, for example a PaymentType code: 1 for immediate, 2 for
        // scheduled.
        params["paymentType"] = paymentType
        // A null executeTime leaves the key out of the map entirely.
        executeTime?.let { params["executeTime"] = it }
        service.createTransferOrder(params, callback)
    }

    /**
     * Each call makes one request; any repeated polling until the order reaches a final status is
     * the caller's loop.
     */
    fun getOrderDetail(orderId: String, callback: RpcService.Callback<PixOrderDetailResp>) {
        val params = getCommonParam(context)
        params["orderId"] = orderId
        service.getOrderDetail(params, callback)
    }

    /** Tells the server that the user is at a Pix code's transfer ([pushType] 1: it was opened). */
    fun notifyTransferPush(key: String, pushType: Int, callback: RpcService.Callback<WBaseResp>) {
        // The reply type is the bare WBaseResp envelope, so the callback only learns whether the
        // notice succeeded.
        val params = getCommonParam(context)
        params["key"] = key
        params["pushType"] = pushType
        service.notifyTransferPush(params, callback)
    }

    /**
     * The request methods behind this model. Each takes the filled parameter map and a callback,
     * and each is annotated with a path string under /api/v0/pix. Every callback parameter carries
     * ThreadType.MAIN.
     */
    interface PixRpcService : k {
        @f(a = "/api/v0/pix/limit/single")
        fun getSingleLimit(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<PixSingleLimitResp>)

        @f(a = "/api/v0/pix/transfer/limit/check")
        fun getLimitCheck(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<PixTransferResp>)

        @f(a = "/api/v0/pix/key/verify")
        fun verifyPixKey(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<PixKeyVerifyResp>)

        @f(a = "/api/v0/pix/transfer/order/create")
        fun createTransferOrder(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<PixOrderCreateResp>)

        @f(a = "/api/v0/pix/transfer/order/detail")
        fun getOrderDetail(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<PixOrderDetailResp>)

        @f(a = "/api/v0/pix/transfer/push")
        fun notifyTransferPush(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<WBaseResp>)

        /**
         * getPixHome above is the only caller of this method in this class.
         */
        @f(a = "/api/v0/pix/home")
        fun getPixHome(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<PixHomeResp>)

        @f(a = "/api/v0/pix/key/manager/list")
        fun getPixManagerListData(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<PixManagerEntityResp>)

        @f(a = "/api/v0/pix/limit/channel/setting")
        fun getChannelSettingInfo(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<PixSettingListResp>)

        @f(a = "/api/v0/pix/limit/trust/list")
        fun getTrustList(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<PixTrustResp>)

        @f(a = "/api/v0/pix/limit/trust/modify")
        fun modifyTrustInfo(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<WBaseResp>)

        @f(a = "/api/v0/pix/limit/list")
        fun getPixLimitInfoList(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<PixLimitAmountResp>)

        @f(a = "/api/v0/pix/limit/amount/detail")
        fun getPixAmountDetail(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<PixSetAmountResp>)

        @f(a = "/api/v0/pix/limit/amount/submit")
        fun submitPixLimitAmount(@h(a = "") params: Map<String, Any>, @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<PixSubmitAmount>)
    }
}
