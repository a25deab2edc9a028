/*
 * Header binder that adds a back-click hook and title updates on top of the base view-binder
 * contract.
 */
package com.didi.global.fintech.cashier.core.contract;

import com.didi.global.fintech.cashier.ui.IGlobalCashierHeaderViewHolder;

public interface IGlobalCashierHeaderViewBinder extends IGlobalCashierBaseViewBinder<IGlobalCashierHeaderViewHolder> {
    void onBackClick();
    void updateTitle(String title);
}
