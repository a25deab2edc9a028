/*
 * Drives a Pix payment cashier: it builds bank-list, bank-detail, prepay, pay-status and
 * success-info requests from the stored CashierParam. Each response goes to processors registered
 * by interface class. init must run before any request, so that the param, the network params
 * processor and the lifecycle observer are in place. onBind builds both interceptors from whatever
 * param is set at that moment. After a prepay, the action interceptor either ends the step through
 * onPixOpenBankCheckSuccess or starts delayed status polling, whose strategy decides whether to
 * poll again, report success or report failure.
 */
package com.didi.global.fintech.cashier.pix.presenter

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.didi.global.fintech.cashier.base.module.GlobalCashierModuleType
import com.didi.global.fintech.cashier.base.ut.CashierUT
import com.didi.global.fintech.cashier.core.api.ICashierBaseProcessor
import com.didi.global.fintech.cashier.core.api.ICashierOperateProcessor
import com.didi.global.fintech.cashier.core.api.ICashierResultProcessor
import com.didi.global.fintech.cashier.core.api.ICashierSyncStatusProcessor
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierNetPresenter
import com.didi.global.fintech.cashier.core.interceptor.CashierActionInterceptor
import com.didi.global.fintech.cashier.core.interceptor.RouterOpenInterceptor
import com.didi.global.fintech.cashier.core.utils.CashierLog
import com.didi.global.fintech.cashier.core.vm.PixActionManager
import com.didi.global.fintech.cashier.model.CashierError
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.model.net.request.GetPayStatusRequest
import com.didi.global.fintech.cashier.model.net.request.GetSuccessInfoRequest
import com.didi.global.fintech.cashier.model.net.request.PrepayRequest
import com.didi.global.fintech.cashier.model.net.request.pix.PixOpenBankOrgDetailsRequest
import com.didi.global.fintech.cashier.model.net.request.pix.PixOpenBanksRequest
import com.didi.global.fintech.cashier.model.net.response.BasicPayment
import com.didi.global.fintech.cashier.model.net.response.PayStatusResponse
import com.didi.global.fintech.cashier.model.net.response.Payment
import com.didi.global.fintech.cashier.model.net.response.PrepayResponse
import com.didi.global.fintech.cashier.model.net.response.SuccessInfoResponse
import com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBankOrgDetailsResponse
import com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBanksResponse
import com.didi.global.fintech.cashier.model.strategy.BaseStrategy
import com.didi.global.fintech.cashier.model.strategy.SyncStatusStrategy
import com.didi.global.fintech.cashier.network.processor.GlobalCommonParamsProcessor
import com.didi.global.fintech.cashier.pix.api.IPixDialogProcessor
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixCorePresenter
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixNetPresenter
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData
import com.didi.global.fintech.cashier.user.facade.CashierFacade
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didi.sdk.util.ThreadUtil

/**
 * Subclasses get results through the open hooks and register the processors. Requests come from
 * GlobalCashierPixNetPresenter, and its answers return through the on...Response and
 * onRequestFailed overrides below.
 */
abstract class GlobalCashierPixCorePresenter(
    context: Context,
    protected val lifecycleOwner: LifecycleOwner,
    protected val viewModelStoreOwner: ViewModelStoreOwner,
    private val uniqueId: String?
) : GlobalCashierPixNetPresenter(context), IGlobalCashierPixCorePresenter {

    protected var mCashierParam: CashierParam? = null
    protected var mInitAction: CashierAction? = null
    protected var mExtraPayments: MutableList<BasicPayment> = ArrayList()
    protected var routerInterceptor: RouterOpenInterceptor? = null
    protected var actionInterceptor: CashierActionInterceptor? = null
    /**
     * Replaced on each startSyncPayResult and read by onPayStatusResponse, so every later poll
     * uses the interval and limits of the most recent strategy.
     */
    private var mSyncStatusStrategy = SyncStatusStrategy(type = SyncStatusStrategy.normal)
    /**
     * Written by the observer added in init, and checked both before and after the polling delay,
     * so no status request is sent once the owner is destroyed.
     */
    private var mIsDestroyed = false
    /**
     * Sent as polling_content; it becomes "redirect_action" when polling starts from a prepay
     * response.
     */
    private var mPollingContent = "pay_result"

    /**
     * One processor per interface class; registering a second one under the same class replaces
     * the first.
     */
    private val processors = mutableMapOf<Class<out ICashierBaseProcessor>, ICashierBaseProcessor>()

    @Suppress("UNCHECKED_CAST")
    protected fun <T : ICashierBaseProcessor> getProcessor(clazz: Class<T>): T? = processors[clazz] as? T

    override fun getUniqueId(): String? = uniqueId

    override fun onBind() {
        // Both interceptors copy mCashierParam as it is now; if init runs after onBind, they keep
        // the earlier value, possibly null.
        routerInterceptor = RouterOpenInterceptor(getUniqueId()).apply {
            this.setCashierParam(mCashierParam)
        }
        actionInterceptor = CashierActionInterceptor(getUniqueId()).apply {
            this.setCashierParam(mCashierParam)
        }
    }

    @Suppress("UNCHECKED_CAST")
    protected fun <T : Any> getParamByName(name: String): T? {
        // T is erased, so as? T does not check the value's real type here; a value of another type
        // passes through and fails only where the caller uses it as T.
        return try {
            mCashierParam?.extraParams?.get(name) as? T
        } catch (e: Exception) {
            null
        }
    }

    override fun initNet() {
        setParamsProcessor(GlobalCommonParamsProcessor(getUniqueId()))
    }

    override fun init(cashierParam: CashierParam?, initAction: CashierAction?) {
        mCashierParam = cashierParam
        mInitAction = initAction
        initNet()
        // Each init call adds its own observer; the observer resets the flag on create and removes
        // itself on destroy.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                mIsDestroyed = false
            }

            override fun onDestroy(owner: LifecycleOwner) {
                mIsDestroyed = true
                lifecycleOwner.lifecycle.removeObserver(this)
            }
        })
    }

    override fun requestPixOpenBanks() {
        val bankListRequest = PixOpenBanksRequest().apply {
            user_id = CashierFacade.instance.initConfig.uid
            // The server gets the extra payments chosen so far as the user's selection.
            user_select.addAll(mExtraPayments)
            product_id = PixActionManager.productId
        }
        getPixOpenBanks(bankListRequest)
        // Loading is shown after the request is issued; the response handler or onRequestFailed
        // dismisses it.
        getProcessor(ICashierOperateProcessor::class.java)?.loading(false)
    }

    override fun requestPixBankDetails(data: PixBankData) {
        val bankDataRequest = PixOpenBankOrgDetailsRequest().apply {
            org_id = data.orgId
            product_id = PixActionManager.productId
        }
        getPixOpenBankOrgDetails(bankDataRequest)
        getProcessor(ICashierOperateProcessor::class.java)?.loading(false)
    }

    override fun doPixOpenBankSelect(cpf: String, encrypted: Boolean, orgId: String?, needPixOpenbankingConfirm: Boolean) {
        val prepayRequest = PrepayRequest().apply {
            mCashierParam?.outTradeId?.let {
                out_trade_id = it
            }
        }
        // The list is a copy, but its elements are the same objects as in mExtraPayments. Setting
        // extraInfo on the first one therefore also changes it inside mExtraPayments. Only the
        // first payment gets the extra info; an empty list sends no selection at all.
        val exPayments = arrayListOf<BasicPayment>().apply {
            addAll(mExtraPayments)
        }
        val payment = exPayments.getOrNull(0)
        payment?.apply {
            val extras = Payment.ExtraInfo().apply {
                // A null orgId leaves org_id at the ExtraInfo default.
                orgId?.let {
                    org_id = it
                }
                this.cpf = cpf
                this.encrypted = encrypted
                this.need_pix_openbanking_confirm = needPixOpenbankingConfirm
            }
            extraInfo = extras
        }
        prepayRequest.user_select.addAll(exPayments)
        CashierFacade.instance.getParamByModuleSync(GlobalCashierModuleType.Core, "meta_data", "cashier_scheme")
            ?.takeIf { it != "unknown" }
            ?.let {
                prepayRequest.redirect_scheme = "$it://landscape"
            }
        prePay(prepayRequest)
    }

    /**
     * Schedules a single status request after strategy.interval seconds, for example 3 gives 3000
     * ms. onPayStatusResponse calls back here to keep polling.
     */
    override fun startSyncPayResult(strategy: SyncStatusStrategy, pollingContent: String) {
        if (mIsDestroyed) {
            CashierLog.i(
                "GlobalCashierPayPresenter - cancel startSyncPayResult because activity/fragment is destroyed"
            )
            return
        }
        mSyncStatusStrategy = strategy
        mPollingContent = pollingContent
        getProcessor(ICashierOperateProcessor::class.java)?.loading(false)
        ThreadUtil.postDelayed({
            if (mIsDestroyed) {
                CashierLog.i(
                    "GlobalCashierPayPresenter - cancel startSyncPayResult because activity/fragment is destroyed"
                )
                return@postDelayed
            }
            val statuRequest = GetPayStatusRequest().apply {
                // A missing outTradeId is sent as an empty string.
                this.out_trade_id = mCashierParam?.outTradeId ?: ""
                polling_content = mPollingContent
            }
            getPayStatus(statuRequest)
        }, mSyncStatusStrategy.interval * 1000L)
    }

    override fun stopSyncPayResult() {
        // Only zeroes the current strategy's syncTimes and hides loading; a request already posted
        // by startSyncPayResult still runs unless the owner is destroyed.
        mSyncStatusStrategy.syncTimes = 0
        getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
    }

    override fun requestSuccessInfo() {
        getSuccessInfo(GetSuccessInfoRequest().apply {
            out_trade_id = mCashierParam?.outTradeId ?: ""
        })
        getProcessor(ICashierOperateProcessor::class.java)?.loading(false)
    }

    override fun onPrePayResponse(response: PrepayResponse) {
        // The first callback closes the step: it hides loading and hands the response to the
        // subclass hook. The second starts polling with the server's limits, defaulting to 10
        // times at 3-second intervals, and tags the polls "redirect_action".
        actionInterceptor?.intercept(context, lifecycleOwner, viewModelStoreOwner, response.nextStep, {
            getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
            onPixOpenBankCheckSuccess(response)
        }, {
            startSyncPayResult(
                SyncStatusStrategy(
                    maxSyncTime = response.pollingTimes ?: 10,
                    interval = response.pollingFrequency ?: 3,
                    SyncStatusStrategy.normal
                ),
                "redirect_action"
            )
        })
    }

    protected open fun onPixOpenBankCheckSuccess(r: PrepayResponse) {}

    override fun onPayStatusResponse(response: PayStatusResponse) {
        // handle judges the response against the strategy. CONTINUE lets the interceptor act on
        // nextStep or else posts the next poll with the same strategy and content. Any other
        // result does nothing.
        when (mSyncStatusStrategy.handle(response)) {
            BaseStrategy.Result.CONTINUE -> {
                actionInterceptor?.intercept(context, lifecycleOwner, viewModelStoreOwner, response.nextStep, {
                    getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
                }, {
                    startSyncPayResult(mSyncStatusStrategy, mPollingContent)
                })
            }
            BaseStrategy.Result.SUCCESS -> {
                // Unlike FAILED, SUCCESS does not dismiss loading here; that is left to the sync
                // processor.
                getProcessor(ICashierSyncStatusProcessor::class.java)?.onSyncSuccess(response)
                CashierUT.trackPayStatusApiResultEn(response.payStatus, response.failedInfo?.code, response.failedInfo?.message)
            }
            BaseStrategy.Result.FAILED -> {
                getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
                getProcessor(ICashierSyncStatusProcessor::class.java)?.onSyncFail(response)
                CashierUT.trackPayStatusApiResultEn(response.payStatus, response.failedInfo?.code, response.failedInfo?.message)
            }
            else -> {
            }
        }
    }

    /**
     * Hook for subclasses; the default does nothing.
     */
    protected open fun onPixOpenBankListSuccess(r: PixOpenBanksResponse) {}
    override fun onPixOpenBanksResponse(r: PixOpenBanksResponse) {
        getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
        // Loading is dismissed before the hook runs, so the hook sees no spinner.
        onPixOpenBankListSuccess(r)
    }

    protected open fun onPixOpenBankOrgDetailsSuccess(r: PixOpenBankOrgDetailsResponse) {}
    /**
     * Mirrors the bank-list path: dismiss loading, then call the detail hook.
     */
    override fun onPixOpenBankOrgDetailsResponse(r: PixOpenBankOrgDetailsResponse) {
        getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
        onPixOpenBankOrgDetailsSuccess(r)
    }

    /**
     * Hands the success info to the result processor, if one is registered.
     */
    override fun onSuccessInfoResponse(response: SuccessInfoResponse) {
        getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
        getProcessor(ICashierResultProcessor::class.java)?.successInfoProcess(response)
    }

    /**
     * The class key is chosen by the caller, so the same instance can be registered under several
     * interfaces.
     */
    protected fun registerProcessor(processor: ICashierBaseProcessor, clazz: Class<out ICashierBaseProcessor>) {
        processors[clazz] = processor
    }

    /**
     * Returns the removed processor, or null if none was registered under that class.
     */
    protected fun unregisterProcessor(clazz: Class<out ICashierBaseProcessor>): ICashierBaseProcessor? {
        return processors.remove(clazz)
    }

    /**
     * Failures from Pix-specific APIs: hide loading, let the dialog processor show the error for
     * that API, and track the API name with the error code and message.
     */
    override fun onRequestFailed(api: IGlobalCashierPixNetPresenter.API, error: CashierError) {
        getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
        getProcessor(IPixDialogProcessor::class.java)?.netError(error, api)
        CashierUT.trackNetError(
            api.name, error.code, error.message
        )
    }

    /**
     * The same handling for core cashier APIs such as prepay, pay status and success info.
     */
    override fun onRequestFailed(api: IGlobalCashierNetPresenter.API, error: CashierError) {
        getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
        getProcessor(IPixDialogProcessor::class.java)?.netError(error, api)
        CashierUT.trackNetError(
            api.name, error.code, error.message
        )
    }

    /**
     * Ignores from; when the context is an Activity, it sets RESULT_CANCELED and finishes it,
     * otherwise it does nothing.
     */
    override fun onBackPressed(from: String?) {
        (context as? Activity)?.setResult(Activity.RESULT_CANCELED)
        (context as? Activity)?.finish()
    }
}
