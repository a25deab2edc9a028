/*
 * Binds data of type D to a view holder of type T. viewBind returns the binder, so setup calls can
 * be chained.
 */
package com.didi.global.fintech.cashier.fastpay.contract;

import com.didi.global.fintech.cashier.ui.IGlobalCashierBaseViewHolder;

public interface IFastPayBaseViewBinder<D, T extends IGlobalCashierBaseViewHolder> {

    IFastPayBaseViewBinder<D, T> viewBind(T viewHolder);

    void setupView(D data);

    boolean validate(D data);
}
