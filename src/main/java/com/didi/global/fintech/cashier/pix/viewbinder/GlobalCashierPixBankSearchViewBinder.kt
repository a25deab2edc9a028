/*
 * Switches the Pix search bar between a read-only bar on the home page and an editable field with
 * a cancel button on the search page. It also relays text and cancel events to listeners that the
 * caller supplies.
 */
package com.didi.global.fintech.cashier.pix.viewbinder

import com.didi.global.fintech.cashier.core.viewbinder.GlobalCashierBaseViewBinder
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixBankSearchViewBinder
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixMainPresenter
import com.didi.global.fintech.cashier.ui.IGlobalCashierSearchViewHolder

class GlobalCashierPixBankSearchViewBinder(presenter: IGlobalCashierPixMainPresenter)
    : GlobalCashierBaseViewBinder<IGlobalCashierSearchViewHolder, IGlobalCashierPixMainPresenter, Any>(presenter), IGlobalCashierPixBankSearchViewBinder {
    override fun style(style: IGlobalCashierPixBankSearchViewBinder.Style) {
        when(style) {
            IGlobalCashierPixBankSearchViewBinder.Style.HomePage -> {
                viewHolder?.run {
                    showCancelBtn(false)
                    editable(false)
                    // The SearchPage branch sets no click handler, so onSearchClick is wired only
                    // by the HomePage style.
                    searchViewClick {
                        presenter.onSearchClick()
                    }
                }
            }
            IGlobalCashierPixBankSearchViewBinder.Style.SearchPage -> {
                viewHolder?.run {
                    editable(true)
                    showCancelBtn(true)
                }
            }
        }
    }

    /**
     * A null listener is passed straight through to the view holder.
     */
    override fun inputListener(listener: ((String?) -> Unit)?) {
        viewHolder?.inputListener(listener)
    }

    override fun cancelListener(listener: () -> Unit) {
        viewHolder?.cancelClick {
            listener()
        }
    }

    /**
     * Always visible, whatever data was bound.
     */
    override fun defaultVisible(): Boolean = true
}
