/*
 * Runs a pre-auth payment that may stop for a 3DS challenge, and reports how it ends through
 * callBack. onBind registers this class as the dialog and 3DS processor and a
 * PaySyncLoadingProcessor as the operate processor, then starts doPay(null). onPrePayResponse
 * keeps orderInfo for the pay_scene tracking field, dismisses loading and passes nextStep to
 * actionInterceptor. The 3DS callbacks then end the flow: Cybs success reports 10 and continues
 * through updateCybs3DS, a cancel reports 8, and errors report 9. Each of these endings sends one
 * result, sets callBack to null and unregisters the operate processor, so later events find no
 * callback to notify.
 */
package com.didi.global.fintech.cashier.core.presenter.sync

import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

import com.didi.global.fintech.cashier.base.ut.CashierUT
import com.didi.global.fintech.cashier.core.IPaySyncUICallback
import com.didi.global.fintech.cashier.core.api.ICashier3DSProcessor
import com.didi.global.fintech.cashier.core.api.ICashierDialogProcessor
import com.didi.global.fintech.cashier.core.api.ICashierOperateProcessor
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierNetPresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierThreeDSActionCallback
import com.didi.global.fintech.cashier.core.contract.IGlobalSyncCashierPresenter
import com.didi.global.fintech.cashier.core.presenter.GlobalCashierBizPresenter
import com.didi.global.fintech.cashier.core.processor.PaySyncLoadingProcessor
import com.didi.global.fintech.cashier.core.utils.CashierLog
import com.didi.global.fintech.cashier.model.CashierError
import com.didi.global.fintech.cashier.model.net.request.PrepayRequest
import com.didi.global.fintech.cashier.model.net.response.GlobalCashierAdyen3DSModel
import com.didi.global.fintech.cashier.model.net.response.OrderInfo
import com.didi.global.fintech.cashier.model.net.response.PrepayResponse
import com.didi.global.fintech.cashier.model.net.response.ThreedsErrorModel
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCommonConfig
import com.didi.global.fintech.cashier.ui.omega.CashierOmegaUtils
import com.didi.global.fintech.cashier.user.model.CashierResult

import global.didi.pay.threeds.ThreeDSFactory
import global.didi.pay.threeds.network.model.ThreedsError

class GlobalCashierPreAuthSyncPresenter(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    viewModelStoreOwner: ViewModelStoreOwner,
    outTradeId: String?,
    var callBack: IPaySyncUICallback? = null
) :
    GlobalCashierBizPresenter(context, lifecycleOwner, viewModelStoreOwner, outTradeId, null, null),
    ICashier3DSProcessor, ICashierDialogProcessor, IGlobalCashierThreeDSActionCallback,
    IGlobalSyncCashierPresenter {

    private val loadingProcessor = PaySyncLoadingProcessor(context, lifecycleOwner)
    /**
     * Null until the first prepay response arrives; tracking sent before that gets a null
     * pay_scene.
     */
    private var orderInfo: OrderInfo? = null
    private var firstFlag = true

    override fun onBind() {
        super.onBind()
        registerProcessor(this, ICashierDialogProcessor::class.java)
        registerProcessor(this, ICashier3DSProcessor::class.java)
        registerProcessor(loadingProcessor, ICashierOperateProcessor::class.java)
        doPay(null)
    }

    override fun onPrePayResponse(response: PrepayResponse) {
        interceptPrepay(response)
        orderInfo = response.orderInfo
        loadingProcessor.dismissLoading()
        actionInterceptor?.intercept(context, lifecycleOwner, viewModelStoreOwner, response.nextStep)
    }


    /**
     * The result goes out and callBack is cleared before updateCybs3DS runs, so nothing that
     * follows that call can report a second result.
     */
    override fun onCybsThreeDSSuccess(data: PrepayRequest.ThreeDSV2, extraInfo: String?) {
        CashierLog.e("GlobalCashierSyncPresenter onCybsThreeDSSuccess")
        callBack?.onResult(CashierResult().apply {
            this.status = 10
        })
        omega3dsFailure(3, orderInfo?.payScene)
        callBack = null
        unregisterProcessor(ICashierOperateProcessor::class.java)
        firstFlag = false
        updateCybs3DS(data, extraInfo)
        omegaPrepaySt(orderInfo?.payScene)
    }

    override fun onAdyenThreeDSSuccess(data: GlobalCashierAdyen3DSModel) {

    }

    /**
     * Only a failure of type "three_ds" is tracked here. Any type then goes through onThreedsError
     * with NET_ERROR, so the flow always ends with status 9.
     */
    override fun onThreeDSFailed(model: ThreedsErrorModel?, type: String) {
        CashierLog.e("GlobalCashierSyncPresenter onThreeDSFailed: $model $type")
        if (type == "three_ds") {
            CashierUT.track3dsVerifyResultSt(
                0,
                model?.errCode,
                model?.errDetail
            )
        }
        onThreedsError(CashierError.NET_ERROR, model)
    }

    override fun onThreeDSCancel(error: ThreedsError, model: ThreeDSFactory.ThreeDSModel) {
        CashierLog.e("GlobalCashierSyncPresenter onThreeDSCancel: $error ${model.name}")
        // Only an Adyen cancel is tracked with result 1, while the failure event and the status 8
        // result are sent for every model.
        if (model == ThreeDSFactory.ThreeDSModel.Adyen) {
            CashierUT.track3dsVerifyResultSt(
                1
            )
        }
        omega3dsFailure(1, orderInfo?.payScene)
        callBack?.onResult(CashierResult().apply {
            this.status = 8
            this.putExtra("result_toast", error.errDetail)
        })
        callBack = null
        unregisterProcessor(ICashierOperateProcessor::class.java)
        payBehavior("three_ds_v2", "failed", "user_cancel")
    }


    override fun adyenActionHandle(model: GlobalCashierAdyen3DSModel?) {
        // Gives null when the action map, its "type" key or a String value is missing.
        CashierUT.track3dsVerifySt((model?.action?.get("type") as? String))
    }

    override fun onThreedsError(error: CashierError, model: ThreedsErrorModel?) {
        loadingProcessor.dismissLoading()
        omega3dsFailure(2, orderInfo?.payScene)
        callBack?.onResult(CashierResult().apply {
            this.status = 9
            // Example: errDetail "Declined" with errCode 05 gives the toast "Declined\n05". When
            // errDetail is null, whether or not model is, error.message is used.
            model?.errDetail?.also {
                this.putExtra("result_toast", it + "\n" + model.errCode)
            } ?: run {
                this.putExtra("result_toast", error.message)
            }
        })
        callBack = null
        unregisterProcessor(ICashierOperateProcessor::class.java)
        payBehavior("three_ds_v2", "failed", "call_cashier")
    }


    override fun netError(error: CashierError, api: IGlobalCashierNetPresenter.API) {
        // Only a PRE_PAY failure is tracked and ends the flow with status 9. Other APIs are ignored
        // here.
        takeIf { api == IGlobalCashierNetPresenter.API.PRE_PAY }?.apply {
            payBehavior(
                "three_ds_v2",
                "failed",
                "call_cashier"
            )
            omegaNetworkError(error.code)
            // On a PRE_PAY failure, loading is hidden before the result is reported and the flow
            // ends.
            loadingProcessor.dismissLoading()
            callBack?.onResult(CashierResult().apply {
                this.status = 9
                this.putExtra("result_toast", error.message)
            })
            callBack = null
            unregisterProcessor(ICashierOperateProcessor::class.java)
        }
    }


    override fun appUpgrade() {
        TODO("Not yet implemented")
    }


    override fun customError(
        config: GlobalCashierDialogCommonConfig,
        api: IGlobalCashierNetPresenter.API
    ) {
        TODO("Not yet implemented")
    }

    /**
     * Sends the network-error popup event keyed by this trade's mOutTradeId and the failing error
     * code.
     */
    private fun omegaNetworkError(
        errorCode: Int
    ) {
        CashierOmegaUtils("ibt_checkout_network_error_popup_en")
            .addParam("out_trade_id", mOutTradeId)
            .addParam("error_code", errorCode)
            .send()

    }

    /**
     * 原因
     * 1 //3DS认证没有成功(用户点击back)
     * 2 //网络失败
     * 3 // 3DS认证成功
     */
    private fun omega3dsFailure(
        failureType: Int,
        payScene: String?
    ) {
        CashierOmegaUtils("fin_3ds_failure_st")
            .addParam("failure_type", failureType)
            .addParam("pay_scene", payScene)
            .send()

    }

    /**
     * Sent from onCybsThreeDSSuccess right after updateCybs3DS, with the pay_scene from the stored
     * orderInfo.
     */
    private fun omegaPrepaySt(payScene: String?) {
        CashierOmegaUtils("fin_3ds_2nd_prepay_st")
            .addParam("pay_scene", payScene)
            .send()
    }

}
