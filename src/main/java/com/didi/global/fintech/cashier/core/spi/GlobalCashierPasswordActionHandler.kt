/*
 * Registered under "password", this handler asks for the pay password through the CertOpener
 * service and returns at once; the outcome arrives later on the listener. It returns false when no
 * Activity can be found or no CertOpener is provided, so the caller can treat the step as not
 * handled. Success and failure reach the page only when the lifecycle owner takes the callback,
 * and a cancel is only tracked.
 */
package com.didi.global.fintech.cashier.core.spi

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.didi.global.fintech.cashier.base.ut.CashierUT
import com.didi.global.fintech.cashier.core.action.IGlobalCashierPasswordActionHandler
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierPasswordActionCallback
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didichuxing.foundation.services.ServiceFactory
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.pay.paysecure.CertOpener
import com.didiglobal.pay.paysecure.PaySecureListener

/**
 * The "password" action: the pay security's CertOpener asks the driver for the pay password, and
 * the page (when it takes IGlobalCashierPasswordActionCallback) gets the token or the failure.
 */
@AutoRegister("password")
class GlobalCashierPasswordActionHandler : IGlobalCashierPasswordActionHandler {

    override fun handle(lifecycleOwner: LifecycleOwner, action: CashierAction?, cashierParam: CashierParam?): Boolean {
        // A Fragment that is not attached to an Activity yields null here, and the step is
        // declined.
        val activity: Activity = (lifecycleOwner as? Activity) ?: ((lifecycleOwner as? Fragment)?.activity ?: return false)
        val certOpener = ServiceFactory.getService(CertOpener::class.java).get() ?: return false
        val callback = lifecycleOwner as? IGlobalCashierPasswordActionCallback
        // Tracking uses the server's action name, or "password" when the action has none.
        val actionName = action?.action ?: "password"
        certOpener.openCert(activity, "PASSWORD", cashierParam?.appId ?: "", -1, "cashier", object : PaySecureListener {
            override fun onCancel() {
                CashierUT.trackActionCancelEx(actionName)
            }

            override fun onFailure(code: String?, message: String?) {
                CashierUT.trackActionFailEx(actionName)
                callback?.onPasswordFailed(message, code)
            }

            override fun onSuccess(token: String?) {
                CashierUT.trackActionSucEx(actionName)
                callback?.onPasswordSuccess(token)
            }
        })
        // True means the password prompt was opened, not that the password passed.
        return true
    }

    override fun onDestroy() {
    }
}
