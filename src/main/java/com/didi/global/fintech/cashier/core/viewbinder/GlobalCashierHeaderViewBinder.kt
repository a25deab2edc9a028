/*
 * Binds the cashier header. Setup and title updates both hand the view holder a back-click
 * callback, and a back click is reported to the presenter with the source "header".
 */
package com.didi.global.fintech.cashier.core.viewbinder

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBasePresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierHeaderViewBinder
import com.didi.global.fintech.cashier.ui.IGlobalCashierHeaderViewHolder

class GlobalCashierHeaderViewBinder(presenter: IGlobalCashierBasePresenter):
        GlobalCashierBaseViewBinder<IGlobalCashierHeaderViewHolder,IGlobalCashierBasePresenter, Any>(presenter),IGlobalCashierHeaderViewBinder {

    override fun setupView(bean: Any?) {
        super.setupView(bean)
        // No title is passed here, and updateTitle can supply one later; both paths reuse the same
        // onBackClick reference.
        viewHolder?.updateHeaderInfo(::onBackClick)
    }

    override fun updateTitle(title: String?) {
        viewHolder?.updateHeaderInfo(::onBackClick,title)
    }

    override fun visible(visible:Boolean){
        viewHolder?.updateVisible(visible)
    }

    override fun onBackClick() {
        presenter.onBackPressed("header")
    }

    override fun defaultVisible(): Boolean {
        return true
    }

    /**
     * Every bean passes validation, null included.
     */
    override fun validate(bean: Any?): Boolean {
        return true
    }
}
