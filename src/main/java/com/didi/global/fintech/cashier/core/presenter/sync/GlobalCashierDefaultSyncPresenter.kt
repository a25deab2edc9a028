/*
 * Runs a payment without a cashier screen of its own as soon as the presenter binds, and turns
 * each outcome into a CashierResult status for the optional callBack. onBind registers this class
 * as the dialog processor and a PaySyncLoadingProcessor as the operate processor, merges any
 * "default_payment" list into mExtraPayments, starts doPay(null) and then listens to
 * PixActionManager.payResult. A prepay response goes to actionInterceptor: its first lambda
 * dismisses loading and its second reports status 3. A back press reports 2, and network, upgrade
 * and custom errors report 3. This class never clears callBack.
 */
package com.didi.global.fintech.cashier.core.presenter.sync

import android.content.Context
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

import com.didi.global.fintech.cashier.core.IPaySyncUICallback
import com.didi.global.fintech.cashier.core.api.ICashierDialogProcessor
import com.didi.global.fintech.cashier.core.api.ICashierOperateProcessor
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierNetPresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalSyncCashierPresenter
import com.didi.global.fintech.cashier.core.presenter.GlobalCashierBizPresenter
import com.didi.global.fintech.cashier.core.processor.PaySyncLoadingProcessor
import com.didi.global.fintech.cashier.core.vm.EventObserver
import com.didi.global.fintech.cashier.core.vm.PixActionManager
import com.didi.global.fintech.cashier.model.CashierError
import com.didi.global.fintech.cashier.model.net.response.PrepayResponse
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCommonConfig
import com.didi.global.fintech.cashier.user.model.CashierResult

class GlobalCashierDefaultSyncPresenter(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    viewModelStoreOwner: ViewModelStoreOwner,
    outTradeId: String?,
    var callBack: IPaySyncUICallback? = null
) :
    GlobalCashierBizPresenter(context, lifecycleOwner, viewModelStoreOwner, outTradeId, null, null),
    ICashierDialogProcessor, IGlobalSyncCashierPresenter {
    private val loadingProcessor = PaySyncLoadingProcessor(context, lifecycleOwner)
    override fun onBind() {
        super.onBind()
        registerProcessor(this, ICashierDialogProcessor::class.java)
        // Both processors are registered before doPay(null) below, so they are in place when the
        // payment starts.
        registerProcessor(loadingProcessor, ICashierOperateProcessor::class.java)

        (getParamByName("default_payment") as List<String>?)?.let {
            mExtraPayments.addAll(it)
        }
        doPay(null)

        vmSubscribe()
    }

    private fun vmSubscribe() {
        // Each payResult event is logged, then its result value becomes the status of a new
        // CashierResult sent to callBack.
        PixActionManager.payResult.observe(lifecycleOwner,
            EventObserver {
                Log.i("Kestrel", "vmSubscribe: ${it.type}  ${it.result}")
                callBack?.onResult(CashierResult().apply { this.status = it.result })
            })
    }


    override fun onPrePayResponse(response: PrepayResponse) {
        interceptPrepay(response)
        // When actionInterceptor is null, neither lambda runs, so loading stays visible and no
        // result is reported.
        actionInterceptor?.intercept(context, lifecycleOwner, viewModelStoreOwner, response.nextStep,
            {
                loadingProcessor.dismissLoading()
            }, {
                callBack?.onResult(CashierResult().apply {
                    this.status = 3
                })
            })
    }

    override fun onBackPressed(reasonHint: String?) {
        super.onBackPressed(reasonHint)
        callBack?.onResult(CashierResult().apply {
            status = 2
        })
    }

    override fun netError(error: CashierError, api: IGlobalCashierNetPresenter.API) {
        callBack?.onResult(CashierResult().apply {
            status = 3
        })
    }

    override fun appUpgrade() {
        callBack?.onResult(CashierResult().apply {
            status = 3
        })
    }

    override fun customError(
        config: GlobalCashierDialogCommonConfig,
        api: IGlobalCashierNetPresenter.API
    ) {
        callBack?.onResult(CashierResult().apply {
            status = 3
        })
    }

}
