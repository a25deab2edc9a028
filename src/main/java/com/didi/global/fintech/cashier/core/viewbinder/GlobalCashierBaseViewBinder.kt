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

    /** The data of the last setupView, as the binder's type. */
    protected var srcData: D? = null

    override fun viewBind(vh: VH?): IGlobalCashierBaseViewBinder<VH> {
        viewHolder = vh
        if (!presenter.viewBinders.contains(this)) presenter.viewBinders.add(this)
        visible(defaultVisible())
        return this
    }

    @Suppress("UNCHECKED_CAST")
    override fun setupView(data: Any?) {
        srcData = data as D?
        visible(validate(data))
    }

    /** By default a binder accepts any data but none. */
    override fun validate(data: Any?): Boolean = data != null

    override fun visible(visible: Boolean) {
        viewHolder?.updateVisible(visible)
    }
}
