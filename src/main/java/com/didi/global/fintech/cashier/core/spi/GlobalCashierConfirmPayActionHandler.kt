/*
 * Handles "confirm_pay" by opening GlobalCashierConfirmPayActivity as a second-level page. It
 * resolves a context from the lifecycle owner and checks that the action is a confirm-pay action
 * with data. It then passes the action data, cashier param and unique id as extras and starts the
 * page for result with request code 200 from the owner itself.
 */
package com.didi.global.fintech.cashier.core.spi

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.didi.global.fintech.cashier.core.GlobalCashierConfirmPayActivity
import com.didi.global.fintech.cashier.core.action.IGlobalCashierConfirmPayActionHandler
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didichuxing.foundation.services.annotation.AutoRegister

/**
 * 打开新的二级页面
 *
 */
@AutoRegister("confirm_pay")
class GlobalCashierConfirmPayActionHandler : IGlobalCashierConfirmPayActionHandler {

    override fun handle(
        lifecycleOwner: LifecycleOwner,
        action: CashierAction?,
        cashierParam: CashierParam?,
        uniqueId: String?
    ): Boolean {
        // A fragment without a context, or an owner that is neither activity nor fragment, makes
        // the handler return false.
        val context = (lifecycleOwner as? FragmentActivity) ?: ((lifecycleOwner as? Fragment)?.context ?: return false)
        // A null action, an action whose confirmPay() is false, or missing action data returns
        // false without starting anything.
        if (null == action || !action.confirmPay() || action.actionData == null) {
            return false
        }
        val intent = Intent(context, GlobalCashierConfirmPayActivity::class.java)
        intent.putExtra("actionData", action.actionData)
        intent.putExtra("args_param", cashierParam)
        intent.putExtra("args_unique_id", uniqueId)
        // Starting from the owner itself routes the result for request code 200 back to that
        // owner, whether it is an activity or a fragment.
        if (lifecycleOwner is FragmentActivity) {
            lifecycleOwner.startActivityForResult(intent, 200)
        } else {
            if (lifecycleOwner is Fragment) {
                lifecycleOwner.startActivityForResult(intent, 200)
            }
        }
        return true
    }

    override fun onDestroy() {

    }
}
