package com.didi.global.fintech.cashier.ui.kts

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierRefundDrawer
import com.didi.global.fintech.cashier.ui.dialog.RefundMethodVo
import com.didi.global.fintech.cashier.ui.dialog.RefundTermData

/**
 * Shows the refund-to-balance drawer over the activity: its methods, the terms of the one that
 * starts selected, the terms' link handed to backClick and the chosen method's type to nextClick.
 * Null when the context is no activity to show it on.
 */
fun Context.showRefundDrawer(
    title: String?,
    buttonTxt: String?,
    termData: RefundTermData?,
    list: MutableList<RefundMethodVo>?,
    backClick: (String) -> Unit,
    nextClick: (String) -> Unit
): GlobalCashierRefundDrawer? {
    val activity = this as? FragmentActivity ?: return null
    return GlobalCashierRefundDrawer().apply {
        titleTxt = title
        this.buttonTxt = buttonTxt
        this.termData = termData
        methodList = list
        onTermClick = backClick
        onOkClick = nextClick
        show(activity.supportFragmentManager, "refundToBalance")
    }
}
