/*
 * Declares the cashier's pay calls, each taking a flat map of request fields and a callback for
 * the server's CashierBaseResponse envelope around one response type. Callers get the service from
 * CashierNetwork.service, build the map with CashierNetwork.form and the callback with
 * CashierNetwork.callback, which unwraps the envelope.
 */
package com.didi.global.fintech.cashier.network.api

import com.didi.global.fintech.cashier.model.net.response.AgreePolicyResponse
import com.didi.global.fintech.cashier.model.net.response.CashierBaseResponse
import com.didi.global.fintech.cashier.model.net.response.PayInfoResponse
import com.didi.global.fintech.cashier.model.net.response.PayStatusResponse
import com.didi.global.fintech.cashier.model.net.response.PrepayResponse
import com.didi.global.fintech.cashier.model.net.response.RefundSetOrderResponse
import com.didi.global.fintech.cashier.model.net.response.RefundToBalanceWindowResponse
import com.didi.global.fintech.cashier.model.net.response.SuccessInfoResponse
import com.didichuxing.foundation.rpc.annotation.f
import com.didichuxing.foundation.rpc.k

/** The cashier server's pay calls; each posts its request's fields and hears the server's envelope. */
interface CashierApiRpcService : k {
    /**
     * The map comes from CashierNetwork.form, so nested request objects arrive here as JSON text.
     */
    @f(a = "prepay")
    fun prePay(params: Map<String, Any?>, callback: k.a_2<CashierBaseResponse<PrepayResponse>>)

    /**
     * Each PayStatusResponse is what a BaseStrategy, such as SyncStatusStrategy, judges on a poll
     * to go on or stop.
     */
    @f(a = "get_pay_status")
    fun getPayStatus(params: Map<String, Any?>, callback: k.a_2<CashierBaseResponse<PayStatusResponse>>)

    @f(a = "get_pay_info")
    fun getPayInfo(params: Map<String, Any?>, callback: k.a_2<CashierBaseResponse<PayInfoResponse>>)

    @f(a = "agree_policy")
    fun agreePolicy(params: Map<String, Any?>, callback: k.a_2<CashierBaseResponse<AgreePolicyResponse>>)

    @f(a = "get_success_info")
    fun getSuccessInfo(params: Map<String, Any?>, callback: k.a_2<CashierBaseResponse<SuccessInfoResponse>>)

    @f(a = "get_refund_window")
    fun getRefundToBalanceWindow(params: Map<String, Any?>, callback: k.a_2<CashierBaseResponse<RefundToBalanceWindowResponse>>)

    @f(a = "set_refund_order")
    fun setRefundOrder(params: Map<String, Any?>, callback: k.a_2<CashierBaseResponse<RefundSetOrderResponse>>)
}
