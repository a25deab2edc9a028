/*
 * Decides whether a cashier action is a 3DS v2 challenge and, if so, starts it through a
 * ThreeDSV2Launcher on the caller's activity. The launcher's listener reports success, failure and
 * cancel back to the most recent lifecycle owner, but only if that owner implements
 * IGlobalCashierThreeDSActionCallback. handle must run before any callback can reach an owner, and
 * onDestroy clears the stored action and passes teardown to the launcher.
 */
package com.didi.global.fintech.cashier.threeds.spi

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.didi.global.fintech.cashier.base.ut.CashierUT
import com.didi.global.fintech.cashier.core.action.IGlobalCashier3DSV2ActionHandler
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierThreeDSActionCallback
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.model.net.request.PrepayRequest
import com.didi.global.fintech.cashier.model.net.response.ThreedsErrorModel
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didichuxing.foundation.services.annotation.AutoRegister

import global.didi.pay.threeds.ThreeDSFactory
import global.didi.pay.threeds.network.model.ThreedsError

@AutoRegister("cashier")
class GlobalCashier3DSV2ActionHandler : IGlobalCashier3DSV2ActionHandler {
    private var mUniqueId: String? = null
    private var mAction: CashierAction? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private val threeDSV2Launcher: ThreeDSV2Launcher
    private var mCashierParam: CashierParam? = null
    /**
     * The unique id, owner and param are stored before any check, so even a call that returns
     * false changes which owner later launcher callbacks reach.
     */
    override fun handle(lifecycleOwner: LifecycleOwner,
                        action: CashierAction?,
                        cashierParam: CashierParam?, uniqueId: String?): Boolean {
        mUniqueId = uniqueId
        this.lifecycleOwner = lifecycleOwner
        mCashierParam = cashierParam
        // only a missing action or a 3DS v2 action is handled here
        if (action != null && !action.threeDSV2()) {
            return false
        }
        // A null session id passes and is forwarded as null; only an empty string is rejected, so
        // "" returns false while a missing id still launches.
        if (action?.actionData?.sessionId != null && action?.actionData?.sessionId?.isEmpty() == true) {
            return false
        }
        mAction = action
        // A Fragment that is no longer attached gives a null activity, and handle returns false
        // without starting the launcher.
        val activity: FragmentActivity = when (lifecycleOwner) {
            is FragmentActivity -> {
                lifecycleOwner
            }
            is Fragment -> {
                lifecycleOwner.activity
                        ?: return false
            }
            else -> {
                return false
            }
        }
        // init must come before startup so the launcher has the owner, param, id and cvv card info
        // when the flow begins.
        threeDSV2Launcher.init(lifecycleOwner, cashierParam, uniqueId, action?.actionData?.cvvCardInfo)
        threeDSV2Launcher.startup(activity, action?.actionData?.sessionId,
                action?.actionData?.channelNameOf3ds)
        return true
    }

    override fun onDestroy() {
        mAction = null
        threeDSV2Launcher.onDestroy()
    }

    init {
        // Each callback casts the current lifecycleOwner; if it does not implement the callback
        // interface, the result is dropped with no error.
        threeDSV2Launcher = ThreeDSV2Launcher(object : ThreeDSV2Launcher.ICybs3DSWrapperListener {
            override fun onCybsThreeDSSuccess(threeDSV2: PrepayRequest.ThreeDSV2,
                                              cardToken: String?) {
                val actionCallback: IGlobalCashierThreeDSActionCallback? = (lifecycleOwner as? IGlobalCashierThreeDSActionCallback)
                actionCallback?.onCybsThreeDSSuccess(threeDSV2, cardToken)
            }

            override fun onThreeDSFailed(model: ThreedsErrorModel?, type: String) {
                val actionCallback: IGlobalCashierThreeDSActionCallback? =
                        (lifecycleOwner as? IGlobalCashierThreeDSActionCallback)
                actionCallback?.onThreeDSFailed(model, type)
                // Tracking uses the stored action, so after onDestroy has cleared mAction no
                // failure event is sent.
                mAction?.action?.apply {
                    CashierUT.trackActionFailEx(this)
                }
            }

            override fun onThreeDSCancel(error: ThreedsError, model: ThreeDSFactory.ThreeDSModel) {
                val actionCallback: IGlobalCashierThreeDSActionCallback? = (lifecycleOwner as? IGlobalCashierThreeDSActionCallback)
                actionCallback?.onThreeDSCancel(error, model)
                mAction?.action?.apply {
                    CashierUT.trackActionCancelEx(this)
                }

            }

        })
    }
}
