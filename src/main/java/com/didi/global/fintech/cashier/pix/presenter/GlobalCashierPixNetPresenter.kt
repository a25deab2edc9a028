/*
 * Adds the Pix bank requests to the cashier network presenter. Each request goes through the
 * shared PixNetwork instance with a lazily built callback. The callback routes success to an
 * abstract response handler and failure to the abstract onRequestFailed, tagged with the matching
 * Pix API, so subclasses implement only those three methods. Request parameters pass through
 * paramsProcessor when one is set. The base presenter's other response hooks are overridden with
 * empty bodies.
 */
package com.didi.global.fintech.cashier.pix.presenter

import android.content.Context

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierNetPresenter
import com.didi.global.fintech.cashier.core.presenter.GlobalCashierNetPresenter
import com.didi.global.fintech.cashier.model.CashierError
import com.didi.global.fintech.cashier.model.net.request.pix.PixOpenBankOrgDetailsRequest
import com.didi.global.fintech.cashier.model.net.request.pix.PixOpenBanksRequest
import com.didi.global.fintech.cashier.model.net.response.AgreePolicyResponse
import com.didi.global.fintech.cashier.model.net.response.CVVInfoResponse
import com.didi.global.fintech.cashier.model.net.response.PayBehaviorResponse
import com.didi.global.fintech.cashier.model.net.response.PayInfoResponse
import com.didi.global.fintech.cashier.model.net.response.PaymentThreeDSDetailsResponse
import com.didi.global.fintech.cashier.model.net.response.RefundSetOrderResponse
import com.didi.global.fintech.cashier.model.net.response.RefundToBalanceWindowResponse
import com.didi.global.fintech.cashier.model.net.response.ThreedsErrorModel
import com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBankOrgDetailsResponse
import com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBanksResponse
import com.didi.global.fintech.cashier.network.PixNetwork
import com.didi.global.fintech.cashier.network.callback.CashierNetCallback
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixNetPresenter

abstract class GlobalCashierPixNetPresenter(
    context: Context
): GlobalCashierNetPresenter(context), IGlobalCashierPixNetPresenter {

    /**
     * Resolved on the first request and given the application context rather than the context
     * passed to the constructor.
     */
    private val pixNetwork: PixNetwork by lazy {
        PixNetwork.getInstance(context.applicationContext)
    }

    /**
     * Created once and reused for every open-banks request. Failures reach onRequestFailed tagged
     * PIX_OPEN_BANKS.
     */
    private val pixOpenBanksCallback by lazy {
        callback(::onPixOpenBanksResponse, IGlobalCashierPixNetPresenter.API.PIX_OPEN_BANKS)
    }

    /**
     * Created once and reused for every org-details request. Failures are tagged
     * PIX_OPEN_BANK_ORG_DETAILS.
     */
    private val pixOpenBankOrgDetailsCallback by lazy {
        callback(::onPixOpenBankOrgDetailsResponse, IGlobalCashierPixNetPresenter.API.PIX_OPEN_BANK_ORG_DETAILS)
    }

    /**
     * Responses of the base cashier APIs are not handled in this class, so these overrides do
     * nothing.
     */
    override fun onPayInfoResponse(r: PayInfoResponse, a: IGlobalCashierNetPresenter.API) {
    }

    override fun onAgreePolicyResponse(response: AgreePolicyResponse) {
    }


    override fun onPayExceptionResponse(response: PayBehaviorResponse) {
    }


    override fun onSetRefundToBalanceResponse(response: RefundSetOrderResponse) {
    }

    override fun onRefundToBalanceResponse(response: RefundToBalanceWindowResponse) {
    }

    override fun onAdyen3DSDetailsSucResponse(response: PaymentThreeDSDetailsResponse) {
    }

    override fun onAdyen3DSDetailsErrResponse(error: CashierError, threeDsErrorModel: ThreedsErrorModel?) {
    }

    override fun onCVVInfoResponse(response: CVVInfoResponse) {
    }

    /**
     * This overload takes the base API enum, and base-API failures stop here. Pix failures go to
     * the abstract overload that takes the Pix API enum.
     */
    override fun onRequestFailed(api: IGlobalCashierNetPresenter.API, error: CashierError) {
    }

    override fun getPixOpenBanks(request: PixOpenBanksRequest) {
        // The lambda maps the outgoing params. When a paramsProcessor is set, its result is sent;
        // otherwise the params are sent unchanged.
        pixNetwork.getPixOpenBanks(request, pixOpenBanksCallback) { paramsProcessor?.process(it) ?: it }
    }

    override fun getPixOpenBankOrgDetails(request: PixOpenBankOrgDetailsRequest) {
        pixNetwork.getPixOpenBankOrgDetails(request, pixOpenBankOrgDetailsCallback) {
            paramsProcessor?.process(it) ?: it
        }
    }

    /**
     * Turns a success handler and an API tag into a CashierNetCallback. The API is captured so
     * that a single onRequestFailed can tell which Pix request failed.
     */
    private fun <T> callback(
        success: ((T) -> Unit),
        api: IGlobalCashierPixNetPresenter.API
    ): CashierNetCallback<T> = object: CashierNetCallback<T> {
        override fun onSuccess(response: T) = success(response)
        override fun onFailure(error: CashierError) = onRequestFailed(api, error)
    }

    /**
     * Implemented by subclasses. It receives failures from both Pix requests together with the API
     * that failed.
     */
    abstract fun onRequestFailed(api: IGlobalCashierPixNetPresenter.API, error: CashierError)

    abstract fun onPixOpenBanksResponse(response: PixOpenBanksResponse)

    /**
     * Called with the parsed response of a successful org-details request.
     */
    abstract fun onPixOpenBankOrgDetailsResponse(response: PixOpenBankOrgDetailsResponse)

}
