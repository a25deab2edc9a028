/*
 * After the base's setupView runs, reads the Pix code from srcData and shows it in the holder;
 * copyListener passes its listener straight to the holder's click.
 */
package com.didi.global.fintech.cashier.pix.viewbinder

import com.didi.global.fintech.cashier.core.viewbinder.GlobalCashierBaseViewBinder
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixCopyCodeViewBinder
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixCopyPresenter
import com.didi.global.fintech.cashier.ui.IPixCopyCodeViewHolder

/** Shows the Pix code of the action, and hands the copy button's clicks to the listener. */
class GlobalCashierPixCopyCodeViewBinder(presenter: IGlobalCashierPixCopyPresenter) :
    GlobalCashierBaseViewBinder<IPixCopyCodeViewHolder, IGlobalCashierPixCopyPresenter, CashierAction>(presenter),
    IGlobalCashierPixCopyCodeViewBinder {

    override fun setupView(data: Any?) {
        // Runs before the Pix code is read from srcData.
        super.setupView(data)
        // Without a holder nothing is shown; without an action the holder is given null.
        viewHolder?.updatePix(srcData?.pixCode())
    }

    override fun copyListener(listener: () -> Unit) {
        // Dropped if no holder is bound yet.
        viewHolder?.onClick(listener)
    }

    override fun defaultVisible(): Boolean = true
}
