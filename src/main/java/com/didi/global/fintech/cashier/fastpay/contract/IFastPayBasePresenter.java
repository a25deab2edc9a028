/*
 * Base presenter, typed by its screen data, that collects view binders and handles back presses.
 */
package com.didi.global.fintech.cashier.fastpay.contract;

import com.didi.global.fintech.cashier.ui.IGlobalCashierBaseViewHolder;

public interface IFastPayBasePresenter<D> extends IFastPayCorePresenter {

    boolean addFpViewBinder(IFastPayBaseViewBinder<D, ? extends IGlobalCashierBaseViewHolder> binder);

    void onBackPressed();
}
