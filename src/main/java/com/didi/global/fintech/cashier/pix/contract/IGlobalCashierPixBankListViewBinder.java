/*
 * View binder for the Pix list view holder that can scroll the list to a position named by a
 * letter string.
 */
package com.didi.global.fintech.cashier.pix.contract;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseViewBinder;
import com.didi.global.fintech.cashier.ui.IGlobalCashierPixListViewHolder;

public interface IGlobalCashierPixBankListViewBinder extends IGlobalCashierBaseViewBinder<IGlobalCashierPixListViewHolder> {

    void scrollTo(String letter);

}
