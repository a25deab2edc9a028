/*
 * newIns fills the title and button texts from string resources by type; callers may then
 * overwrite the public fields before handing the config to GlobalCashierDialogFactory.
 */
package com.didi.global.fintech.cashier.ui.dialog

import com.didi.global.fintech.cashier.user.facade.CashierFacade
import com.didiglobal.driver.au.R

/** What a cashier dialog shows: its kind's default title, text and buttons, which the caller may replace. */
class GlobalCashierDialogCommonConfig private constructor(val type: Int) {

    var title: String? = null
    /**
     * newIns never sets it, so it stays null unless the caller gives one.
     */
    var subTitle: String? = null
    var btnText: String? = null
    var cancelText: String? = null

    /**
     * The dialog kinds that newIns picks its texts by.
     */
    companion object {
        const val NET_ERROR = 1
        const val PAYMENT_FAILED = 2
        const val PAYMENT_UNKNOWN = 3
        const val EXIT_CONFORM = 4
        const val PAY_SUCCESS = 5

        @JvmStatic
        fun newIns(type: Int): GlobalCashierDialogCommonConfig = GlobalCashierDialogCommonConfig(type).apply {
            // Without an application every text stays null, and the factory then falls back to its
            // own button text.
            val context = CashierFacade.getInstance().application ?: return@apply
            title = context.getString(
                when (type) {
                    NET_ERROR -> R.string.global_cashier_dialog_net_error
                    PAYMENT_FAILED -> R.string.global_cashier_dialog_pay_failed
                    PAYMENT_UNKNOWN -> R.string.global_cashier_dialog_pay_unknown
                    EXIT_CONFORM -> R.string.global_cashier_dialog_exit
                    else -> R.string.global_cashier_dialog_pay_success
                }
            )
            btnText = context.getString(R.string.global_cashier_known)
            // Only EXIT_CONFORM gets a cancel text, which makes the factory add a negative button.
            if (type == EXIT_CONFORM) cancelText = context.getString(R.string.global_cashier_back)
        }
    }
}
