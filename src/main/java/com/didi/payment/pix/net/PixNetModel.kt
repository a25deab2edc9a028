package com.didi.payment.pix.net

import android.content.Context
import com.didi.payment.commonsdk.net.WBaseResp
import com.didi.payment.commonsdk.net.WNetCallback
import com.didi.payment.commonsdk.net.WNetModel
import com.didi.payment.pix.home.new_.PixHomeResp
import com.didi.payment.pix.manager.PixManagerEntityResp
import com.didi.payment.pix.setting.PixLimitAmountResp
import com.didi.payment.pix.setting.PixSettingListResp
import com.didi.payment.pix.setting.PixSubmitAmount
import com.didi.payment.pix.setting.PixTrustResp
import com.didi.payment.wallet.global.model.resp.PixSetAmountResp
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.didichuxing.foundation.rpc.annotation.f
import com.didichuxing.foundation.rpc.annotation.h
import com.didichuxing.foundation.rpc.k

/**
 * The Pix pages' requests to the wallet server (the home, the limits, the keys): each sends the common parameters with its own fields
 * and suspends until the reply; a transport failure is thrown as the IOException.
 */
class PixNetModel(context: Context) : WNetModel<PixNetModel.PixRpcService>(context, PixRpcService::class.java) {

    suspend fun getChannelSettingInfo(): PixSettingListResp? =
        request { service.getChannelSettingInfo(getCommonParam(context), it) }

    suspend fun getTrustList(startIndex: Int, pageSize: Int): PixTrustResp? = request {
        val params = getCommonParam(context)
        params["startIndex"] = startIndex
        params["pageSize"] = pageSize
        service.getTrustList(params, it)
    }

    suspend fun modifyTrustInfo(isAdd: Boolean, key: String): WBaseResp? = request {
        val params = getCommonParam(context)
        params["operation"] = if (isAdd) 1 else 2
        params["key"] = key
        service.modifyTrustInfo(params, it)
    }

    suspend fun getPixLimitInfoList(isMerchant: Boolean): PixLimitAmountResp? = request {
        val params = getCommonParam(context)
        params["isMerchant"] = isMerchant
        service.getPixLimitInfoList(params, it)
    }

    suspend fun getPixAmountDetail(typeId: String?, productLine: Int): PixSetAmountResp? = request {
        val params = getCommonParam(context)
        params["typeId"] = typeId ?: ""
        params["productLine"] = productLine
        service.getPixAmountDetail(params, it)
    }

    suspend fun submitPixLimitAmount(typeId: String?, amount: Long, productLine: Int): PixSubmitAmount? = request {
        val params = getCommonParam(context)
        params["typeId"] = typeId ?: ""
        params["amount"] = amount
        params["productLine"] = productLine
        service.submitPixLimitAmount(params, it)
    }

    suspend fun getPixHome(): PixHomeResp? = request { service.getPixHome(getCommonParam(context), it) }

    fun getPixManagerListData(callback: WNetCallback<PixManagerEntityResp>) =
        callback.request { service.getPixManagerListData(getCommonParam(context), it) }

    interface PixRpcService : k {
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
