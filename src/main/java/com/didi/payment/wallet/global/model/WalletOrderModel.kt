/*
 * Builds a parameter map for cancelling a scheduled payment order and passes it, with the caller's
 * callback, to the OrderService interface declared inside the class. The map starts from
 * PayBaseParamUtil's HTTP base parameters, then gets orderId, productLine and, only when present,
 * passwordToken. The context and service are created once per instance, at construction.
 */
package com.didi.payment.wallet.global.model

import android.content.Context

import com.didi.payment.base.exts.ApplicationContextProvider
import com.didi.payment.base.interceptor.RequestMonitorInterceptor
import com.didi.payment.base.utils.PayBaseParamUtil
import com.didi.payment.wallet.global.model.resp.BaseResponse
import com.didi.payment.wallet.global.model.resp.CancelScheduleOrderVo
import com.didichuxing.foundation.gson.c
import com.didichuxing.foundation.rpc.annotation.ThreadType
import com.didichuxing.foundation.rpc.annotation.e
import com.didichuxing.foundation.rpc.annotation.f
import com.didichuxing.foundation.rpc.annotation.h
import com.didichuxing.foundation.rpc.annotation.j
import com.didichuxing.foundation.rpc.k
import com.didichuxing.foundation.rpc.l

class WalletOrderModel {

    /**
     * Read once at construction; the same context serves the service setup and the base parameters
     * of every request.
     */
    private val context = ApplicationContextProvider.getContext()

    private val service: OrderService = l(context).a(
        OrderService::class.java,
        "https://wallet.example"
    )

    fun cancelSchedulePaymentOrder(
        productLine: Int,
        orderId: String,
        passwordToken: String? = null,
        callBack: k.a_2<BaseResponse<CancelScheduleOrderVo>>
    ) {
        val map: HashMap<String, Any> = getCommonParam(context)
        // Set after the base parameters, so these keys overwrite any same-named base entry.
        map["orderId"] = orderId
        map["productLine"] = productLine

        // Null, empty and whitespace-only tokens are all skipped, so a token of "  " adds no
        // passwordToken key at all.
        if (!passwordToken.isNullOrBlank()) {
            map["passwordToken"] = passwordToken
        }
        service.cancelSchedulePaymentOrder(param = map, callBack = callBack)
    }

    private fun getCommonParam(context: Context): HashMap<String, Any> {
        return PayBaseParamUtil.getHttpBaseParams(context)
    }

    @e(a = [RequestMonitorInterceptor::class])
    @com.didichuxing.foundation.rpc.annotation.l(a = 30000L)
    interface OrderService : k {

        @com.didichuxing.foundation.rpc.annotation.b(a = com.didichuxing.foundation.gson.a_2::class)
        @j(a = c::class)
        @com.didichuxing.foundation.net.rpc.http.a.b
        @f(a = "/api/v0/didipay/scheduleOrder/cancel")
        fun cancelSchedulePaymentOrder(
            @h(a = "") param: HashMap<String, Any>,
            @com.didichuxing.foundation.rpc.annotation.k(a = ThreadType.MAIN) callBack: k.a_2<BaseResponse<CancelScheduleOrderVo>>
        )
    }
}
