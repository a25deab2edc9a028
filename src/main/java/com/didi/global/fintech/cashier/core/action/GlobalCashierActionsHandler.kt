/*
 * Maps each cashier action string to one of sixteen handler instances and calls that handler. The
 * instances sit in a map inside this singleton, keyed by handler interface class, and the map is
 * filled once when the object is first used. handleAction first checks the page's state, then
 * reads the action string and records it with CashierUT. It then looks up the matching instance
 * through handler() and returns that handler's result, or false. onDestroy passes the teardown
 * call to every stored instance.
 */
package com.didi.global.fintech.cashier.core.action

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.didi.global.fintech.cashier.base.ut.CashierUT
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didichuxing.foundation.services.a_2

object GlobalCashierActionsHandler {
    /**
     * Each key is a handler interface, and its value is the object produced for that same
     * interface, so handler() can return the value as that interface's type.
     */
    private val handlers: MutableMap<Class<out IGlobalCashierBaseActionHandler>, IGlobalCashierBaseActionHandler>

    /**
     * Runs once, on first access to the object, and registers all sixteen entries before any
     * lookup or dispatch can run.
     */
    init {
        handlers = mutableMapOf()
        handlers[IGlobalCashierPixCopyCodeActionHandler::class.java] = a_2.a(IGlobalCashierPixCopyCodeActionHandler::class.java).a()
        handlers[IGlobalCashierPixOpenBankActionHandler::class.java] = a_2.a(IGlobalCashierPixOpenBankActionHandler::class.java).a()
        handlers[IGlobalCashierPixOpenBankConfirmActionHandler::class.java] = a_2.a(IGlobalCashierPixOpenBankConfirmActionHandler::class.java).a()
        handlers[IGlobalCashierAppToAppRedirectActionHandler::class.java] = a_2.a(IGlobalCashierAppToAppRedirectActionHandler::class.java).a()
        handlers[IGlobalCashier3DSActionHandler::class.java] = a_2.a(IGlobalCashier3DSActionHandler::class.java).a()
        handlers[IGlobalCashier3DSV2ActionHandler::class.java] = a_2.a(IGlobalCashier3DSV2ActionHandler::class.java).a()
        handlers[IGlobalCashierMultiVerifyActionHandler::class.java] = a_2.a(IGlobalCashierMultiVerifyActionHandler::class.java).a()
        handlers[IGlobalCashierRandomVerifyActionHandler::class.java] = a_2.a(IGlobalCashierRandomVerifyActionHandler::class.java).a()
        handlers[IGlobalCashierUpdateCardInfoActionHandler::class.java] = a_2.a(IGlobalCashierUpdateCardInfoActionHandler::class.java).a()
        handlers[IGlobalCashierPasswordActionHandler::class.java] = a_2.a(IGlobalCashierPasswordActionHandler::class.java).a()
        handlers[IGlobalCashierTopUpActionHandler::class.java] = a_2.a(IGlobalCashierTopUpActionHandler::class.java).a()
        handlers[IGlobalCashierSignUpActionHandler::class.java] = a_2.a(IGlobalCashierSignUpActionHandler::class.java).a()
        handlers[IGlobalCashierAddCardActionHandler::class.java] = a_2.a(IGlobalCashierAddCardActionHandler::class.java).a()
        handlers[IGlobalCashierConfirmPayActionHandler::class.java] = a_2.a(IGlobalCashierConfirmPayActionHandler::class.java).a()
        handlers[IGlobalCashierOpenUrlActionHandler::class.java] = a_2.a(IGlobalCashierOpenUrlActionHandler::class.java).a()
        handlers[IGlobalCashierCloseCashierActionHandler::class.java] = a_2.a(IGlobalCashierCloseCashierActionHandler::class.java).a()
    }

    /**
     * Returns the entry for exactly this class, or null if the class was never registered. Because
     * T is erased, the cast only checks against the base interface, so the type match relies on
     * init pairing each key with its own interface.
     */
    fun <T : IGlobalCashierBaseActionHandler> handler(clazz: Class<T>): T? {
        return handlers[clazz] as? T?
    }

    /**
     * Calls onDestroy on every stored instance but keeps the entries, so later handleAction calls
     * still reach the same instances.
     */
    fun onDestroy() {
        handlers.values.forEach {
            it?.onDestroy()
        }
    }

    fun handleAction(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        action: CashierAction?,
        param: CashierParam?,
        extra: String?
    ): Boolean {
        // For a Fragment that is being removed or is already detached, false is returned before
        // anything is tracked. Owners that are not Fragments leave page null, so both checks are
        // false and execution continues.
        val page = lifecycleOwner as? Fragment
        if (page?.isRemoving == true || page?.isDetached == true) return false
        // A null action, or an action with a null action value, returns false without tracking.
        val actionValue = action?.action ?: return false
        // Tracking happens before dispatch, so action strings that match no branch are still
        // recorded even though the call returns false.
        CashierUT.trackActionEn(actionValue, param?.appId)
        // The match is an exact, case-sensitive string comparison. Each branch returns the
        // handler's Boolean, or false when the lookup gives null.
        when (actionValue) {
            "pix_code" -> {
                return handler(IGlobalCashierPixCopyCodeActionHandler::class.java)?.handle(
                    lifecycleOwner,
                    viewModelStoreOwner,
                    action,
                    param,
                    extra
                ) ?: false
            }
            "pix_openbanking" -> {
                return handler(IGlobalCashierPixOpenBankActionHandler::class.java)?.handle(
                    lifecycleOwner,
                    viewModelStoreOwner,
                    action,
                    param,
                    extra
                ) ?: false
            }
            "pix_openbanking_confirm" -> {
                return handler(IGlobalCashierPixOpenBankConfirmActionHandler::class.java)?.handle(
                    lifecycleOwner,
                    viewModelStoreOwner,
                    action,
                    param,
                    extra
                ) ?: false
            }
            "app_to_app_redirect" -> {
                return handler(IGlobalCashierAppToAppRedirectActionHandler::class.java)?.handle(
                    lifecycleOwner,
                    viewModelStoreOwner,
                    action,
                    param,
                    extra
                ) ?: false
            }
            "three_ds" -> {
                // This older 3DS handler receives neither the ViewModelStoreOwner nor extra, while
                // three_ds_v2 below does receive extra.
                return handler(IGlobalCashier3DSActionHandler::class.java)?.handle(
                    lifecycleOwner,
                    action,
                    param
                ) ?: false
            }
            "three_ds_v2" -> {
                return handler(IGlobalCashier3DSV2ActionHandler::class.java)?.handle(
                    lifecycleOwner,
                    action,
                    param,
                    extra
                ) ?: false
            }
            "verify" -> {
                // The multi-verify handler takes the full set of arguments, the same as the pix
                // and app-to-app branches.
                return handler(
                    IGlobalCashierMultiVerifyActionHandler::class.java
                )?.handle(
                    lifecycleOwner,
                    viewModelStoreOwner,
                    action,
                    param,
                    extra
                ) ?: false
            }
            "random_verify" -> {
                // Random verification receives only the owner, the action and the param.
                return handler(IGlobalCashierRandomVerifyActionHandler::class.java)?.handle(
                    lifecycleOwner,
                    action,
                    param
                ) ?: false
            }
            "update_card_info" -> {
                // Only the lifecycle owner and the action are passed, so param and extra never
                // reach this handler.
                return handler(IGlobalCashierUpdateCardInfoActionHandler::class.java)?.handle(
                    lifecycleOwner,
                    action
                ) ?: false
            }
            "password" -> {
                // The password handler receives the owner, the action and the param, but no extra.
                return handler(IGlobalCashierPasswordActionHandler::class.java)?.handle(
                    lifecycleOwner, action, param
                ) ?: false

            }
            "top_up" -> {
                // Here the context must be a FragmentActivity. The hard cast throws
                // ClassCastException for any other Context, instead of returning false.
                return handler(IGlobalCashierTopUpActionHandler::class.java)?.handle(
                    context as FragmentActivity,
                    action,
                    param
                ) ?: false
            }
            "sign_up" -> {
                // The same FragmentActivity cast applies here. Sign-up receives only the activity
                // and the action.
                return handler(IGlobalCashierSignUpActionHandler::class.java)?.handle(
                    context as FragmentActivity,
                    action
                ) ?: false
            }
            "add_card" -> {
                // The add-card handler also needs the context to be a FragmentActivity, and
                // receives the param as well.
                return handler(IGlobalCashierAddCardActionHandler::class.java)?.handle(
                    context as FragmentActivity,
                    action,
                    param
                ) ?: false
            }
            "confirm_pay" -> {
                // Confirm-pay receives extra but no ViewModelStoreOwner.
                return handler(IGlobalCashierConfirmPayActionHandler::class.java)?.handle(
                    lifecycleOwner,
                    action,
                    param,
                    extra
                ) ?: false
            }
            "open_url" -> {
                // Open-url receives only the lifecycle owner and the action.
                return handler(IGlobalCashierOpenUrlActionHandler::class.java)?.handle(
                    lifecycleOwner,
                    action
                ) ?: false
            }

            "close_cashier" -> {
                // Closing the cashier also needs a FragmentActivity context and passes only the
                // action along.
                return handler(IGlobalCashierCloseCashierActionHandler::class.java)?.handle(
                    context as FragmentActivity,
                    action
                ) ?: false
            }
            else -> {
                // Any action string not listed above returns false after it has been tracked.
                return false
            }
        }
    }
}
