/*
 * Confirm-button binder over the pay-button holder, with a click hook and enable-state updates.
 */
package com.didi.global.fintech.cashier.core.contract;

import com.didi.global.fintech.cashier.ui.IGlobalCashierPayBtnViewHolder;

public interface IGlobalCashierPolicyBtnViewBinder extends IGlobalCashierBaseViewBinder<IGlobalCashierPayBtnViewHolder> {
    void onConfirmClick();
    void updateBtnStatus(boolean enable);
}
