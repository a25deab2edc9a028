/*
 * Runs the multi-verify step of a cashier action. It can start with an optional ATO risk check
 * through PaySecureSdk. Then, when the action's 3DS result calls for it, a Cybs 3DS flow runs
 * through ThreeDSV2Launcher. handle stores the action, params and callback in fields, and both the
 * ATO listener and the launcher's wrapper listener read them later to report success, failure or
 * cancel and to track each outcome through CashierUT. verifyToken carries the ATO token from the
 * ATO success into the later 3DS success report.
 */
package com.didi.global.fintech.cashier.threeds.spi

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

import com.didi.global.fintech.cashier.base.ut.CashierOmegaSDK
import com.didi.global.fintech.cashier.base.ut.CashierUT
import com.didi.global.fintech.cashier.core.action.IGlobalCashierMultiVerifyActionHandler
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierMultiVerifyActionCallback
import com.didi.global.fintech.cashier.core.utils.CashierLog
import com.didi.global.fintech.cashier.model.net.isMultiVerifyContainCybs
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.model.net.request.CashierActionData
import com.didi.global.fintech.cashier.model.net.request.PrepayRequest
import com.didi.global.fintech.cashier.model.net.response.ThreedsErrorModel
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.pay.paysecure.CertOpener
import com.didiglobal.pay.paysecure.PaySecureFlowListener
import com.didiglobal.pay.paysecure.PaySecureSdk

import global.didi.pay.threeds.ThreeDSFactory
import global.didi.pay.threeds.network.model.ThreedsError

/**
 * Results reach the host only if the owner passed to handle itself implements
 * IGlobalCashierMultiVerifyActionCallback, since the callback is found by casting that owner.
 */
@AutoRegister(name = "cashier_verify")
class GlobalCashierMultiVerifyActionHandler : IGlobalCashierMultiVerifyActionHandler {
    private lateinit var lifecycleOwner: LifecycleOwner
    private var actionCallback: IGlobalCashierMultiVerifyActionCallback? = null
    private var cashierAction: CashierAction? = null
    private var cashierParam: CashierParam? = null
    /**
     * Token from a successful ATO check; handle resets it to null so a token from an earlier
     * action is never sent with a new one.
     */
    private var verifyToken: String? = null
    private var uniqueId: String? = null

    override fun handle(
        lifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        cashierAction: CashierAction?,
        cashierParam: CashierParam?,
        uniqueId: String?
    ): Boolean {
        this.lifecycleOwner = lifecycleOwner
        this.cashierAction = cashierAction
        this.cashierParam = cashierParam
        this.uniqueId = uniqueId
        this.verifyToken = null
        // When the owner does not implement the callback interface this is null, and outcomes are
        // only tracked, never delivered.
        this.actionCallback = lifecycleOwner as? IGlobalCashierMultiVerifyActionCallback
        val actionData = cashierAction?.actionData ?: return false

        if (cashierAction.verify()) {
            if (actionData.sessionId.isNullOrEmpty()) return false
            // The launcher is primed before either branch because both may end in startup, whose
            // config and CVV screen read these values; extra_info of the 3DS result serves as the
            // CVV card info.
            threeDSV2Launcher.init(lifecycleOwner, cashierParam, uniqueId, actionData.result3DS?.extra_info)
            // With an ATO domain the ATO check goes first and true is returned as soon as doVerify
            // is called; 3DS, if needed, starts later from the ATO success.
            if (actionData.atoDomain != null) {
                doVerify(actionData)
                return true
            }
            // The 3DS SDK needs a FragmentActivity: a Fragment detached from its activity, or any
            // other owner type, leaves the action unhandled.
            val activity: FragmentActivity = when (lifecycleOwner) {
                is FragmentActivity -> lifecycleOwner
                is Fragment -> lifecycleOwner.activity ?: return false
                else -> return false
            }
            val result3DS = actionData.result3DS ?: return false
            // Only a result accepted by isMultiVerifyContainCybs starts the Cybs flow here; any
            // other result falls through to false.
            if (result3DS.isMultiVerifyContainCybs()) {
                threeDSV2Launcher.startup(activity, actionData.sessionId, result3DS.channelNameOf3ds)
                return true
            }
        }
        return false
    }

    /**
     * ATO验证通过后再起3ds流程
     */
    private fun doCybs3DS(actionData: CashierActionData) {
        val result3DS = actionData.result3DS ?: return

        // Same lookup as in handle, but on the stored owner, since this runs later from the ATO
        // success; a missing 3DS result or detached fragment ends the flow with no callback.
        val activity: FragmentActivity = when (val owner = lifecycleOwner) {
            is FragmentActivity -> owner
            is Fragment -> owner.activity ?: return
            else -> return
        }

        threeDSV2Launcher.startup(activity, actionData.sessionId, result3DS.channelNameOf3ds)
    }

    private fun doVerify(actionData: CashierActionData) {
        val atoDomain = actionData.atoDomain ?: return

        // Without a CertOpener from ServiceFactory the method returns without starting the check
        // or calling back.
        val mCertOpener = ServiceFactory.getService(CertOpener::class.java).get() ?: return
        PaySecureSdk.verifyRcv(atoDomain, mapOf(
            "order_id" to CashierOmegaSDK.orderId,
            "from_source" to 1
        ), object : PaySecureFlowListener {
                override fun onCancel() {
                    CashierLog.i("verifyRCV onCancel")
                    cashierAction?.action?.let { CashierUT.trackActionCancelEx(it) }
                }

                override fun onFailure(code: Int?, msg: String?) {
                    // A null failure code is reported as 0.
                    actionCallback?.onMultiVerifyRiskControlFail(code ?: 0, msg)
                    cashierAction?.action?.let { CashierUT.trackActionFailEx(it) }
                }

                override fun onSuccess(token: String?) {
                    verifyToken = token
                    // A successful ATO either hands off to the Cybs flow, whose own success later
                    // includes the saved token, or finishes at once with no 3DS data and no CVV.
                    if (actionData.result3DS.isMultiVerifyContainCybs()) {
                        //多通道组合
                        doCybs3DS(actionData)
                    } else {
                        onMultiVerifySuccess(PrepayRequest.VerifyResultInfo(actionData.sessionId, token, actionData.result3DS), null, null)
                    }
                }
        }, mCertOpener)
    }

    private fun onMultiVerifySuccess(verifyResultInfo: PrepayRequest.VerifyResultInfo, threeDSV2: PrepayRequest.ThreeDSV2?, dsError: String?) {
        actionCallback?.onMultiVerifySuccess(verifyResultInfo, threeDSV2, dsError)
        // After onDestroy clears cashierAction, delivery still happens but tracking is skipped.
        cashierAction?.let { action ->
            action.action?.also { actionNew ->
                CashierUT.trackActionSucEx(actionNew)
            }
        }
    }

    private val threeDSV2Launcher = ThreeDSV2Launcher(object: ThreeDSV2Launcher.ICybs3DSWrapperListener {
        override fun onCybsThreeDSSuccess(data: PrepayRequest.ThreeDSV2, cvv: String?) {
            val actionData = cashierAction?.actionData
            // verifyToken carries the ATO token when ATO ran first; it stays null if ATO never
            // succeeded for the current action.
            onMultiVerifySuccess(PrepayRequest.VerifyResultInfo(actionData?.sessionId, verifyToken, actionData?.result3DS), data, cvv)
        }

        override fun onThreeDSFailed(model: ThreedsErrorModel?, type: String) {
            actionCallback?.onMultiVerifyCybsFail(model, type)
            cashierAction?.let { action ->
                action.action?.also { actionNew ->
                    CashierUT.trackActionFailEx(actionNew)
                }
            }
        }

        override fun onThreeDSCancel(threedsError: ThreedsError, model: ThreeDSFactory.ThreeDSModel) {
            actionCallback?.onMultiVerifyCybsCancel(threedsError, model)
            cashierAction?.let { action ->
                action.action?.also { actionNew ->
                    CashierUT.trackActionCancelEx(actionNew)
                }
            }
        }
    })

    /**
     * Clearing the action stops further tracking; the launcher drops its SDK instance and
     * listeners, while the callback field is left as is.
     */
    override fun onDestroy() {
        cashierAction = null
        threeDSV2Launcher.onDestroy()
    }
}
