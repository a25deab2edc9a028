/*
 * Runs a payment with no user choice and reports the outcome through callBack. onBind registers
 * the dialog, loading and sync-status processors, appends the "default_payment" param to
 * mExtraPayments, turns off suggestions and starts doPay(null). Prepay responses go through
 * interceptPrepay before the base handling, and a password token from the password flow is passed
 * on with updatePasswordToken. Sync success dismisses loading and reports status 1. Sync failure
 * and network errors show a center dialog whose button reports status 3 with a result_toast, and
 * they send tracking events.
 */
package com.didi.global.fintech.cashier.core.presenter.sync

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.didi.global.fintech.cashier.core.IPaySyncUICallback
import com.didi.global.fintech.cashier.core.api.ICashierDialogProcessor
import com.didi.global.fintech.cashier.core.api.ICashierOperateProcessor
import com.didi.global.fintech.cashier.core.api.ICashierSyncStatusProcessor
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierNetPresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierPasswordActionCallback
import com.didi.global.fintech.cashier.core.contract.IGlobalSyncCashierPresenter
import com.didi.global.fintech.cashier.core.presenter.GlobalCashierBizPresenter
import com.didi.global.fintech.cashier.core.processor.PaySyncLoadingProcessor
import com.didi.global.fintech.cashier.model.CashierError
import com.didi.global.fintech.cashier.model.net.response.PayStatusResponse
import com.didi.global.fintech.cashier.model.net.response.PrepayResponse
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCallback
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCommonConfig
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogFactory
import com.didi.global.fintech.cashier.ui.kts.toJson
import com.didi.global.fintech.cashier.user.model.CashierResult

class GlobalCashierSchedulePayPresenter(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    viewModelStoreOwner: ViewModelStoreOwner,
    pageName:String?,
    val callBack:IPaySyncUICallback
) :GlobalCashierBizPresenter(context,lifecycleOwner,viewModelStoreOwner,pageName
    ,null
,null)
 ,ICashierDialogProcessor
 ,ICashierSyncStatusProcessor
 ,IGlobalCashierPasswordActionCallback
 ,IGlobalSyncCashierPresenter{

    // Registered as the operate processor in onBind; onSyncSuccess dismisses its loading.
    private val loadingProcessor = PaySyncLoadingProcessor(context,lifecycleOwner)
    
    override fun onBind() {
        super.onBind()
        registerProcessor(this,ICashierDialogProcessor::class.java)
        registerProcessor(loadingProcessor,ICashierOperateProcessor::class.java)
        registerProcessor(this,ICashierSyncStatusProcessor::class.java)
        // When the "default_payment" param is absent, mExtraPayments stays as it is; when present,
        // its entries are appended, not replacing any already there.
        getParamByName<List<Nothing>>("default_payment")?.let {
            mExtraPayments.addAll(it)
        }
        super.mDisableSuggest = 1 //禁止后台返回 suggest 字段
        // Called last, after mExtraPayments and mDisableSuggest are set.
        doPay(null)
    }

    override fun onPrePayResponse(response: PrepayResponse) {
        // interceptPrepay sees the prepay response before the base presenter handles it.
        interceptPrepay(response)
        super.onPrePayResponse(response)
    }


    override fun onPasswordSuccess(token: String) {
        // The token goes back into the pay flow through updatePasswordToken.
        updatePasswordToken(token)
    }

    // A password failure reports nothing to callBack here.
    override fun onPasswordFailed(status: String, desc: String) {

    }



    override fun onSyncSuccess(response: PayStatusResponse) {
        // Loading is dismissed before status 1 is reported.
        loadingProcessor.dismissLoading()
        callBack.onResult(CashierResult().apply {
            status = 1
        })
    }

    override fun onSyncFail(response: PayStatusResponse) {
        // The title and subtitle come from failedInfo; they are null when the response has no
        // failedInfo.
        GlobalCashierDialogFactory.showDialog(
            context,
            GlobalCashierDialogFactory.TYPE.CENTER,
            GlobalCashierDialogCommonConfig.newIns(GlobalCashierDialogCommonConfig.PAYMENT_FAILED).apply {
                title = response.failedInfo?.title
                subTitle = response.failedInfo?.message
            },
            object : GlobalCashierDialogCallback{
                override fun onBtnClick() {
                    // The click event carries the same error_code and pay_method map as the show
                    // event, where pay_method is mExtraPayments serialized to JSON.
                    omegaFailNoDrawerCk(
                        mutableMapOf(
                            "error_code" to response.failedInfo?.code,
                            "pay_method" to mExtraPayments.toJson()
                        )
                    )
                    // Status 3 is reported only when the dialog button is pressed, with the
                    // failure message as result_toast.
                    callBack.onResult(CashierResult().apply {
                        status = 3
                        putExtra(
                            "result_toast",
                            response.failedInfo?.message
                        )
                    })
                }
            }
        )
        // The show event is sent as soon as the dialog is requested, whether or not it is clicked.
        omegaFailNoDrawerSw(
            mutableMapOf(
                "error_code" to response.failedInfo?.code,
                "pay_method" to mExtraPayments.toJson()
            )
        )
    }

    override fun netError(error: CashierError, api: IGlobalCashierNetPresenter.API) {
        RuntimeException().printStackTrace()
        GlobalCashierDialogFactory.showDialog(
            context,
            GlobalCashierDialogFactory.TYPE.CENTER,
            GlobalCashierDialogCommonConfig.newIns(GlobalCashierDialogCommonConfig.NET_ERROR).apply {
                // only override the default texts when the error carries a message
                if (error.message.isNotEmpty()) {
                    subTitle = error.message
                    title = error.title
                }
            },
            object : GlobalCashierDialogCallback{
                override fun onBtnClick() {
                    // result_toast carries error.message even when it is empty and the dialog kept
                    // its default texts.
                    callBack.onResult(CashierResult().apply {
                        status = 3
                        putExtra(
                            "result_toast",
                            error.message
                        )
                    })
                }
            }
        )
        // The numeric error code is tracked as a string.
        omegaNetworkErrorSw(error.code.toString())
    }

    // appUpgrade and customError are no-ops for this presenter.
    override fun appUpgrade() {
    }

    override fun customError(
        config: GlobalCashierDialogCommonConfig,
        api: IGlobalCashierNetPresenter.API
    ) {
    }




}
