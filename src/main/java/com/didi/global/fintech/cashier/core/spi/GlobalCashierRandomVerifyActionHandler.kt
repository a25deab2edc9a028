/*
 * Registered under "random_verify", this handler starts a card verification through the CertOpener
 * service and returns at once; the outcome arrives later on the listener. Without an Activity or a
 * CertOpener it returns false, so the caller can treat the step as not handled. The page hears the
 * result only when the lifecycle owner takes the callback, and the token from a success is not
 * used.
 */
package com.didi.global.fintech.cashier.core.spi

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.didi.global.fintech.cashier.base.ut.CashierUT
import com.didi.global.fintech.cashier.core.action.IGlobalCashierRandomVerifyActionHandler
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierRandomVerifyActionCallBack
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didichuxing.foundation.services.ServiceFactory
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.pay.paysecure.CertOpener
import com.didiglobal.pay.paysecure.PaySecureListener

/**
 * The "random_verify" action: the card is verified through the pay security's CertOpener, and
 * the page (when it takes IGlobalCashierRandomVerifyActionCallBack) gets 1 for a pass and 2 for a
 * failure, with the security type that ran; a cancel tells it nothing.
 */
@AutoRegister("random_verify")
class GlobalCashierRandomVerifyActionHandler : IGlobalCashierRandomVerifyActionHandler {

    override fun handle(lifecycleOwner: LifecycleOwner, action: CashierAction?, cashierParam: CashierParam?): Boolean {
        // An Activity owner is used directly. A Fragment owner lends its Activity, which is null
        // when the Fragment is detached, and then the step is declined.
        val activity: Activity = (lifecycleOwner as? Activity) ?: ((lifecycleOwner as? Fragment)?.activity ?: return false)
        val certOpener = ServiceFactory.getService(CertOpener::class.java).get() ?: return false
        val callback = lifecycleOwner as? IGlobalCashierRandomVerifyActionCallBack
        // Tracking uses the server's action name, or "random_verify" when the action has none.
        val actionName = action?.action ?: "random_verify"
        certOpener.openCert(activity, SECURITY_TYPE, cashierParam?.appId ?: "", -1, "cashier", object : PaySecureListener {
            override fun onCancel() {
                CashierUT.trackActionCancelEx(actionName)
            }

            // The failure's code and message are dropped; the page gets only 2 and the security
            // type.
            override fun onFailure(code: String?, message: String?) {
                CashierUT.trackActionFailEx(actionName)
                callback?.onRandomVerifyResult(2, SECURITY_TYPE)
            }

            override fun onSuccess(token: String?) {
                CashierUT.trackActionSucEx(actionName)
                callback?.onRandomVerifyResult(1, SECURITY_TYPE)
            }
        })
        // True once the verification is opened; its result comes later through the listener.
        return true
    }

    override fun onDestroy() {
    }

    private companion object {
        /**
         * Passed to CertOpener and also handed to the page, so both name the same verification.
         */
        const val SECURITY_TYPE = "CARD_VERIFY"
    }
}
