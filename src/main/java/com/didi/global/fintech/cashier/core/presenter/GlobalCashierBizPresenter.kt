/*
 * Drives an order's pay for a cashier page or for a pay with no page. doPay builds a prepay from
 * the CashierParam given to init, the extra pay methods and any verification data kept from
 * earlier steps, and sends it. onPrePayResponse passes the server's next step to the action
 * interceptor. When no handler takes that step, it polls the pay status through startSyncPayResult
 * and onPayStatusResponse until the strategy settles it. Answers and failures come back through
 * the network presenter's hooks and go to the processor a subclass registered under the matching
 * interface. init must run before onBind, and the lifecycle's destroy stops polls that are still
 * pending.
 */
package com.didi.global.fintech.cashier.core.presenter

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.didi.global.fintech.cashier.base.ut.CashierOmegaSDK
import com.didi.global.fintech.cashier.base.ut.CashierUT
import com.didi.global.fintech.cashier.core.api.ICashierBaseProcessor
import com.didi.global.fintech.cashier.core.api.ICashierDialogProcessor
import com.didi.global.fintech.cashier.core.api.ICashierOperateProcessor
import com.didi.global.fintech.cashier.core.api.ICashierRefundToBalanceProcessor
import com.didi.global.fintech.cashier.core.api.ICashierSyncStatusProcessor
import com.didi.global.fintech.cashier.core.contract.IGlobalBizCashierPresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierActionInterceptCallback
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierCallback
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierNetPresenter
import com.didi.global.fintech.cashier.core.interceptor.RouterOpenInterceptor
import com.didi.global.fintech.cashier.core.interceptor.CashierActionInterceptor
import com.didi.global.fintech.cashier.model.CashierError
import com.didi.global.fintech.cashier.model.net.request.GetPayStatusRequest
import com.didi.global.fintech.cashier.model.net.request.PrepayRequest
import com.didi.global.fintech.cashier.model.net.response.PayStatusResponse
import com.didi.global.fintech.cashier.model.net.response.PrepayResponse
import com.didi.global.fintech.cashier.model.net.response.RefundSetOrderResponse
import com.didi.global.fintech.cashier.model.net.response.RefundToBalanceWindowResponse
import com.didi.global.fintech.cashier.model.strategy.BaseStrategy
import com.didi.global.fintech.cashier.model.strategy.SyncStatusStrategy
import com.didi.global.fintech.cashier.ui.omega.CashierOmegaUtils
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didi.sdk.util.ThreadUtil

/**
 * The pay of an order, for the cashier's pages and the pays without a page: it sends the prepay
 * with the order, the picked pay methods and what a verification handed back, runs the next step
 * that the server answers, and polls the pay's status until the server settles it. Each step goes
 * to the processor registered for it (loading, dialogs, status, result, refund).
 */
abstract class GlobalCashierBizPresenter(
    context: Context,
    protected val lifecycleOwner: LifecycleOwner,
    protected val viewModelStoreOwner: ViewModelStoreOwner,
    private val uniqueId: String?,
    protected val cashierCallback: IGlobalCashierCallback? = null,
    protected val interceptCallback: IGlobalCashierActionInterceptCallback? = null
) : GlobalCashierNetPresenter(context), IGlobalBizCashierPresenter {

    /**
     * Set by init and read by doPay and getParamByName; onBind copies it into both interceptors.
     */
    protected var mCashierParam: CashierParam? = null

    @JvmField
    protected var mOutTradeId: String? = null

    @JvmField
    protected var mAppId: String? = null

    @JvmField
    protected var mProductId: String? = null
    /**
     * Sent in the user_select of every prepay, ahead of the pay method passed to doPay.
     */
    protected val mExtraPayments: MutableList<Any> = mutableListOf()

    /** 1: the server is not to suggest other pay methods. */
    protected var mDisableSuggest = 0
    protected var actionInterceptor: CashierActionInterceptor? = null
    protected var routerInterceptor: RouterOpenInterceptor? = null
    /**
     * The password token, 3DS data and card code below stay set once given and go into every later
     * prepay of this presenter; nothing in this class clears them.
     */
    private var mPasswordToken: String? = null
    private var mThreeDSV2: PrepayRequest.ThreeDSV2? = null
    private var mCvv: String? = null
    /**
     * Replaced on each startSyncPayResult; onPayStatusResponse asks it whether to go on, and
     * stopSyncPayResult zeroes its count.
     */
    private var mSyncStatusStrategy = SyncStatusStrategy()
    /**
     * Set when the lifecycle owner is destroyed, so that no new status poll is scheduled or sent
     * after that.
     */
    private var mIsDestroyed = false

    /**
     * Holds one processor per interface class. Registering under a class already present replaces
     * the older processor, and unBind empties the map.
     */
    private val processors = mutableMapOf<Class<out ICashierBaseProcessor>, ICashierBaseProcessor>()

    /**
     * Returns null when nothing is registered under that class.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <T : ICashierBaseProcessor> getProcessor(clazz: Class<T>): T? = processors[clazz] as? T

    protected fun registerProcessor(processor: ICashierBaseProcessor, clazz: Class<out ICashierBaseProcessor>) {
        processors[clazz] = processor
    }

    protected fun unregisterProcessor(clazz: Class<out ICashierBaseProcessor>): ICashierBaseProcessor? = processors.remove(clazz)

    /** A param that the business handed with the order, or null when it is missing or not a T. */
    @Suppress("UNCHECKED_CAST")
    protected fun <T : Any> getParamByName(name: String): T? = try {
        mCashierParam?.extraParams?.get(name) as? T
    } catch (e: ClassCastException) {
        null
    }

    fun getUniqueId(): String? = uniqueId

    /**
     * These three setters keep the tracking SDK's ids in step with the fields, so later events
     * carry the same order, app and product.
     */
    protected fun setMOutTradeId(id: String) {
        mOutTradeId = id
        CashierOmegaSDK.outTradeId = id
    }

    protected fun setMAppId(id: String) {
        mAppId = id
        CashierOmegaSDK.setAppId(id)
    }

    protected fun setMProductId(id: String) {
        mProductId = id
        CashierOmegaSDK.setProductId(id)
    }

    /**
     * Copies the order's ids from the param. The tracking SDK gets the trade id, or an empty one
     * when the param has none. The observer flags the destruction once and then removes itself.
     */
    override fun init(param: CashierParam?) {
        mCashierParam = param
        mOutTradeId = param?.outTradeId
        mAppId = param?.appId
        mProductId = param?.productId
        CashierOmegaSDK.outTradeId = param?.outTradeId ?: ""
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                mIsDestroyed = true
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    /**
     * Each interceptor takes mCashierParam as it stands at this moment, so init must run first; a
     * later init does not reach them.
     */
    override fun onBind() {
        actionInterceptor = CashierActionInterceptor(uniqueId).apply { setCashierParam(mCashierParam) }
        routerInterceptor = RouterOpenInterceptor(uniqueId).apply { setCashierParam(mCashierParam) }
    }

    /**
     * Loading is dismissed before the map is cleared, because afterwards no processor would be
     * left to dismiss it.
     */
    override fun unBind() {
        getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
        processors.clear()
        super.unBind()
    }

    override fun onBackPressed(from: String?) {
        getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
    }

    /** Sends the prepay of the order, with the picked pay methods and the given one, if any. */
    protected fun doPay(payment: Any?) {
        // user_select lists mExtraPayments first, then the given payment. With null, as after a
        // verification, only the extra ones are sent. The loading shows before the request, and
        // the response or failure hook dismisses it.
        val request = PrepayRequest().apply {
            out_trade_id = mCashierParam?.outTradeId
            sign = mCashierParam?.sign
            sign_type = mCashierParam?.signType
            biz_content = mCashierParam?.bizContent
            app_id = mCashierParam?.appId
            product_id = mCashierParam?.productId
            user_select.addAll(mExtraPayments)
            payment?.let { user_select.add(it) }
            disable_suggest = mDisableSuggest
            password_token = mPasswordToken
            three_ds_v2 = mThreeDSV2
            cvv = mCvv
        }
        getProcessor(ICashierOperateProcessor::class.java)?.loading(false)
        prePay(request)
    }

    /** Pays again with what the Cybersource 3DS handed back, and the card's code when it asked one. */
    protected fun updateCybs3DS(data: PrepayRequest.ThreeDSV2, cvv: String?) {
        mThreeDSV2 = data
        mCvv = cvv
        doPay(null)
    }

    /** Pays again with the token of the verified password. */
    protected fun updatePasswordToken(token: String) {
        mPasswordToken = token
        doPay(null)
    }

    /** Records what the prepay answered, before its next step runs. */
    protected fun interceptPrepay(response: PrepayResponse) {
        // A prepay answer without a next step is tracked with the action "none".
        CashierUT.trackActionEn(response.nextStep?.action ?: "none", mCashierParam?.appId)
    }

    /** Records how a step of the pay ended (the step, "failed"..., and why). */
    protected fun payBehavior(action: String, status: String, reason: String) {
        CashierOmegaUtils("fin_pay_behavior_bt")
            .addParam("out_trade_id", mOutTradeId)
            .addParam("action", action)
            .addParam("status", status)
            .addParam("reason", reason)
            .send()
    }

    /**
     * The three omega helpers below only send tracking events and change no pay state.
     */
    protected fun omegaFailNoDrawerSw(params: Map<String, Any?>) {
        CashierUT.trackEvent(CashierUT.EVENT_ID_ACCOUNT_QUERY_FAILED_POPUP_SW, params)
    }

    protected fun omegaFailNoDrawerCk(params: Map<String, Any?>) {
        CashierUT.trackEvent(CashierUT.EVENT_ID_ACCOUNT_QUERY_FAILED_POPUP_CK, params)
    }

    protected fun omegaNetworkErrorSw(errorCode: String) {
        CashierOmegaUtils("ibt_checkout_network_error_popup_sw")
            .addParam("out_trade_id", mOutTradeId)
            .addParam("error_code", errorCode)
            .send()
    }

    /**
     * Shows the loading and asks for the refund-to-balance window of this order;
     * onRefundToBalanceResponse dismisses the loading.
     */
    protected fun requestRefundWindowInfo() {
        getProcessor(ICashierOperateProcessor::class.java)?.loading(false)
        getRefundToBalanceWindow(mOutTradeId)
    }

    /**
     * Sends the refund type the user chose for this order; onSetRefundToBalanceResponse dismisses
     * the loading.
     */
    protected fun setRefundOrder(selectedType: String) {
        getProcessor(ICashierOperateProcessor::class.java)?.loading(false)
        setRefundToBalance(mOutTradeId, selectedType)
    }

    /** Runs the next step; without one that a handler takes, polls the pay's status as the server says. */
    override fun onPrePayResponse(response: PrepayResponse) {
        // When a handler takes the step, that handler's flow goes on and only the loading is
        // dismissed. Otherwise polling starts with the server's polling count and frequency, or
        // with 10 and 3 when the answer lacks them.
        actionInterceptor?.intercept(context, lifecycleOwner, viewModelStoreOwner, response.nextStep, {
            getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
        }, {
            startSyncPayResult(SyncStatusStrategy(response.pollingTimes ?: 10, response.pollingFrequency ?: 3))
        })
    }

    protected fun startSyncPayResult(strategy: SyncStatusStrategy) {
        // A destroyed page starts no poll. The check inside the delayed block also drops a poll
        // that was scheduled before the destroy.
        if (mIsDestroyed) return
        mSyncStatusStrategy = strategy
        getProcessor(ICashierOperateProcessor::class.java)?.loading(false)
        // The delay is the strategy's interval times 1000, so an interval of 3 gives 3000. A
        // missing trade id is sent as an empty one.
        ThreadUtil.postDelayed({
            if (!mIsDestroyed) {
                getPayStatus(GetPayStatusRequest().apply { out_trade_id = mOutTradeId ?: "" })
            }
        }, strategy.interval * 1000L)
    }

    /** Stops counting the polls; a status request already on its way still answers. */
    protected fun stopSyncPayResult() {
        mSyncStatusStrategy.syncTimes = 0
        getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
    }

    override fun onPayStatusResponse(response: PayStatusResponse) {
        // CONTINUE offers the answer's next step to the interceptor again. If no handler takes it,
        // another poll is scheduled with the same strategy object, so the count it keeps carries
        // across polls.
        when (mSyncStatusStrategy.handle(response)) {
            BaseStrategy.Result.CONTINUE -> actionInterceptor?.intercept(context, lifecycleOwner, viewModelStoreOwner, response.nextStep, {
                getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
            }, {
                startSyncPayResult(mSyncStatusStrategy)
            })
            // SUCCESS and FAILED end the polling: the loading goes, the sync processor gets the
            // answer, and the status and failure info are tracked.
            BaseStrategy.Result.SUCCESS -> {
                getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
                getProcessor(ICashierSyncStatusProcessor::class.java)?.onSyncSuccess(response)
                CashierUT.trackPayStatusApiResultEn(response.payStatus, response.failedInfo?.code, response.failedInfo?.message)
            }
            BaseStrategy.Result.FAILED -> {
                getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
                getProcessor(ICashierSyncStatusProcessor::class.java)?.onSyncFail(response)
                CashierUT.trackPayStatusApiResultEn(response.payStatus, response.failedInfo?.code, response.failedInfo?.message)
            }
            else -> getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
        }
    }

    /**
     * The refund answers reach the refund processor only after the loading shown by
     * requestRefundWindowInfo or setRefundOrder is dismissed.
     */
    override fun onRefundToBalanceResponse(response: RefundToBalanceWindowResponse) {
        getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
        getProcessor(ICashierRefundToBalanceProcessor::class.java)?.onWindowInfoResponse(response)
    }

    override fun onSetRefundToBalanceResponse(response: RefundSetOrderResponse) {
        getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
        getProcessor(ICashierRefundToBalanceProcessor::class.java)?.onSetRefundOrder(response)
    }

    /**
     * Every failed call lands here with its API tag. The loading goes, the dialog processor shows
     * the error for that call, and the failure is tracked under the API's name.
     */
    override fun onRequestFailed(api: IGlobalCashierNetPresenter.API, error: CashierError) {
        getProcessor(ICashierOperateProcessor::class.java)?.dismissLoading()
        getProcessor(ICashierDialogProcessor::class.java)?.netError(error, api)
        CashierUT.trackNetError(api.name, error.code, error.message)
    }

}
