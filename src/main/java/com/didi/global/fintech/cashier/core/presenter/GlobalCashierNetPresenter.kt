package com.didi.global.fintech.cashier.core.presenter

import android.content.Context
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierNetPresenter
import com.didi.global.fintech.cashier.model.CashierError
import com.didi.global.fintech.cashier.model.net.request.GetPayStatusRequest
import com.didi.global.fintech.cashier.model.net.request.PrepayRequest
import com.didi.global.fintech.cashier.model.net.response.RefundSetOrderResponse
import com.didi.global.fintech.cashier.model.net.response.RefundToBalanceWindowResponse
import com.didi.global.fintech.cashier.network.CashierNetwork
import com.didi.global.fintech.cashier.network.callback.CashierNetCallback

/**
 * A presenter that talks to the cashier server: each call's answer comes back to its on...Response,
 * and each failure to onRequestFailed with the call that failed.
 */
abstract class GlobalCashierNetPresenter(protected val context: Context) : IGlobalCashierNetPresenter {

    private val network: CashierNetwork by lazy { CashierNetwork.getInstance(context.applicationContext) }

    private fun <T> callback(api: IGlobalCashierNetPresenter.API, success: (T) -> Unit) = network.callback(object : CashierNetCallback<T> {
        override fun onSuccess(obj: T) = success(obj)
        override fun onFailure(error: CashierError) = onRequestFailed(api, error)
    })

    fun prePay(request: PrepayRequest) {
        network.service.prePay(network.form(request), callback(IGlobalCashierNetPresenter.API.PRE_PAY, ::onPrePayResponse))
    }

    fun getPayStatus(request: GetPayStatusRequest) {
        network.service.getPayStatus(network.form(request), callback(IGlobalCashierNetPresenter.API.PAY_STATUS, ::onPayStatusResponse))
    }

    fun getRefundToBalanceWindow(outTradeId: String?) {
        network.service.getRefundToBalanceWindow(mapOf("out_trade_id" to outTradeId),
            callback(IGlobalCashierNetPresenter.API.REFUND_TO_BALANCE_WINDOW, ::onRefundToBalanceResponse))
    }

    fun setRefundToBalance(outTradeId: String?, selectedType: String) {
        network.service.setRefundOrder(mapOf("out_trade_id" to outTradeId, "selected_type" to selectedType),
            callback(IGlobalCashierNetPresenter.API.REFUND_TO_BALANCE_SET_ORDER, ::onSetRefundToBalanceResponse))
    }

    open fun onRefundToBalanceResponse(response: RefundToBalanceWindowResponse) {}

    open fun onSetRefundToBalanceResponse(response: RefundSetOrderResponse) {}
}
