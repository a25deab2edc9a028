/*
 * Serves as the abstract base for cashier fragments. It reads a CashierParam and a unique id from
 * the fragment arguments, obtains a presenter from the subclass, then initialises and binds it in
 * onCreate. The 3DS, password, card, random-verify, close and multi-verify callbacks it receives
 * are relayed to that presenter. Each relay casts the presenter with as? to one callback
 * interface, so a presenter that lacks that interface silently ignores the call.
 */
package com.didi.global.fintech.cashier.core.base

import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment

import com.didi.global.fintech.cashier.core.contract.IGlobalBizCashierPresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierActionHandleCallback
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierCardActionCallback
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierMultiVerifyActionCallback
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierOtherActionCallback
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierPasswordActionCallback
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierRandomVerifyActionCallBack
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierThreeDSActionCallback
import com.didi.global.fintech.cashier.core.utils.CashierLog
import com.didi.global.fintech.cashier.model.net.request.PrepayRequest
import com.didi.global.fintech.cashier.model.net.response.GlobalCashierAdyen3DSModel
import com.didi.global.fintech.cashier.model.net.response.ThreedsErrorModel
import com.didi.global.fintech.cashier.user.model.CashierParam

import global.didi.pay.threeds.ThreeDSFactory
import global.didi.pay.threeds.network.model.ThreedsError

/**
 * P fixes the presenter type a subclass supplies through getPresenter.
 */
abstract class BaseCashierFragment<P : IGlobalBizCashierPresenter> : Fragment(), IGlobalCashierActionHandleCallback, IGlobalCashierMultiVerifyActionCallback, IGlobalCashierRandomVerifyActionCallBack {

    /**
     * Stays null when the fragment has no arguments or no value under ARGS_PARAM, and is passed as
     * is to the presenter's init.
     */
    protected var mCashierParam: CashierParam? = null

    protected var mUniqueId: String? = null

    companion object {
        /**
         * Argument keys read by onParamInit, so whoever builds the fragment's arguments Bundle
         * must use these same keys.
         */
        const val ARGS_PARAM = "args_param"
        const val ARGS_UNIQUE_ID = "args_unique_id"
    }

    /**
     * Assigned once per onCreate; if getPresenter returns null, every callback below becomes a
     * no-op.
     */
    protected var mPresenter: P? = null

    /**
     * An override that skips super leaves mCashierParam and mUniqueId null unless it assigns them
     * itself.
     */
    open fun onParamInit() {
        arguments?.let {
            mCashierParam = it.getSerializable(ARGS_PARAM) as CashierParam?
            mUniqueId = it.getString(ARGS_UNIQUE_ID)
        }
        CashierLog.d(javaClass.toString(), "onParamInit: $mCashierParam")
    }

    /**
     * The order matters: parameters are parsed first so that init receives them, and onBind runs
     * only after init.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onParamInit()
        mPresenter = getPresenter()
        mPresenter?.init(mCashierParam)
        mPresenter?.onBind()
    }

    /**
     * Called from onCreate, so a recreated fragment asks for a fresh presenter rather than reusing
     * the old one.
     */
    abstract fun getPresenter(): P?

    override fun onAdyenThreeDSSuccess(data: GlobalCashierAdyen3DSModel) {
        // The safe cast means the data reaches the presenter only if it implements
        // IGlobalCashierThreeDSActionCallback.
        CashierLog.d(javaClass.toString(), "onThreedsSuccess")
        (mPresenter as? IGlobalCashierThreeDSActionCallback)?.onAdyenThreeDSSuccess(data)
    }

    /**
     * Same relay as the Adyen case, carrying the ThreeDSV2 data and md unchanged.
     */
    override fun onCybsThreeDSSuccess(data: PrepayRequest.ThreeDSV2, md: String?) {
        (mPresenter as? IGlobalCashierThreeDSActionCallback)?.onCybsThreeDSSuccess(data, md)
    }

    /**
     * model may be null and is passed through, along with the type string.
     */
    override fun onThreeDSFailed(model: ThreedsErrorModel?, type: String) {
        CashierLog.d(javaClass.toString(), "onThreeDSFailed")
        (mPresenter as? IGlobalCashierThreeDSActionCallback)?.onThreeDSFailed(model, type)
    }

    /**
     * Hands both the error and the originating ThreeDSModel to the presenter.
     */
    override fun onThreeDSCancel(error: ThreedsError, model: ThreeDSFactory.ThreeDSModel) {
        CashierLog.d(javaClass.toString(), "onThreeDSCancel")
        (mPresenter as? IGlobalCashierThreeDSActionCallback)?.onThreeDSCancel(error, model)
    }

    /**
     * Needs the presenter to implement IGlobalCashierPasswordActionCallback.
     */
    override fun onPasswordSuccess(token: String) {
        (mPresenter as? IGlobalCashierPasswordActionCallback)?.onPasswordSuccess(token)
    }

    /**
     * The status and desc strings reach the presenter untouched.
     */
    override fun onPasswordFailed(status: String, desc: String) {
        (mPresenter as? IGlobalCashierPasswordActionCallback)?.onPasswordFailed(status, desc)
    }

    /**
     * Card callbacks need IGlobalCashierCardActionCallback; securityType may be null.
     */
    override fun onCardBind(securityType: String?) {
        (mPresenter as? IGlobalCashierCardActionCallback)?.onCardBind(securityType)
    }

    /**
     * Relayed the same way as onCardBind.
     */
    override fun onCardVerify(securityType: String?) {
        (mPresenter as? IGlobalCashierCardActionCallback)?.onCardVerify(securityType)
    }

    /**
     * Carries no data, only the event.
     */
    override fun onTopUp() {
        (mPresenter as? IGlobalCashierCardActionCallback)?.onTopUp()
    }

    /**
     * status is forwarded unchanged.
     */
    override fun onRandomVerifyResult(status: Int, securityType: String?) {
        (mPresenter as? IGlobalCashierRandomVerifyActionCallBack)?.onRandomVerifyResult(status, securityType)
    }

    /**
     * Needs IGlobalCashierOtherActionCallback, which the fragment does not declare itself.
     */
    override fun onCashierClose(type: Int) {
        (mPresenter as? IGlobalCashierOtherActionCallback)?.onCashierClose(type)
    }

    /**
     * current3ds and md may be null and are relayed as given.
     */
    override fun onMultiVerifySuccess(riskVerifyInfo: PrepayRequest.VerifyResultInfo, current3ds: PrepayRequest.ThreeDSV2?, md: String?) {
        (mPresenter as? IGlobalCashierMultiVerifyActionCallback)?.onMultiVerifySuccess(riskVerifyInfo, current3ds, md)
    }

    /**
     * Hands the paysignstatus code and the nullable errNo to the presenter.
     */
    override fun onMultiVerifyRiskControlFail(paysignstatus: Int, errNo: String?) {
        (mPresenter as? IGlobalCashierMultiVerifyActionCallback)?.onMultiVerifyRiskControlFail(paysignstatus, errNo)
    }

    override fun onMultiVerifyCybsFail(model: ThreedsErrorModel?, type: String) {
        // Logs under a fixed tag instead of javaClass, unlike the 3DS callbacks above.
        Log.i("Kestrel", "onThreeDSFailed: ")
        (mPresenter as? IGlobalCashierMultiVerifyActionCallback)?.onMultiVerifyCybsFail(model, type)
    }

    /**
     * Relays a cancellation raised during multi-verify, apart from the plain 3DS cancel path.
     */
    override fun onMultiVerifyCybsCancel(error: ThreedsError, model: ThreeDSFactory.ThreeDSModel) {
        Log.i("Kestrel", "onThreeDSCancel: ")
        (mPresenter as? IGlobalCashierMultiVerifyActionCallback)?.onMultiVerifyCybsCancel(error, model)
    }
}
