package com.didi.global.fintech.cashier.core.viewbinder

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBasePresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseViewBinder
import com.didi.global.fintech.cashier.ui.IGlobalCashierBaseViewHolder

/**
 * Fills one view holder of a page for its presenter: binding a holder joins the binder to the
 * presenter's binders and shows or hides the holder as the binder starts; setupView shows it only
 * for data that the binder accepts.
 */
abstract class GlobalCashierBaseViewBinder<VH : IGlobalCashierBaseViewHolder, P : IGlobalCashierBasePresenter, D>(val presenter: P) :
    IGlobalCashierBaseViewBinder<VH> {

    protected var viewHolder: VH? = null

    override fun viewBind(vh: VH?): IGlobalCashierBaseViewBinder<VH> {
        viewHolder = vh
        if (!presenter.viewBinders.contains(this)) presenter.viewBinders.add(this)
        visible(defaultVisible())
        return this
    }

    override fun setupView(data: Any?) {
        visible(validate(data))
    }

    override fun visible(visible: Boolean) {
        viewHolder?.updateVisible(visible)
    }
}
