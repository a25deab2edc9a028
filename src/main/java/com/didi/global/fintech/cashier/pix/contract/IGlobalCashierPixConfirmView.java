package com.didi.global.fintech.cashier.pix.contract;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseView;
import com.didi.global.fintech.cashier.ui.IGlobalCashierHeaderViewHolder;
import com.didi.global.fintech.cashier.ui.IGlobalCashierPixConfirmViewHolder;

/** The Pix open banking confirm page: its header and the confirm card. */
public interface IGlobalCashierPixConfirmView extends IGlobalCashierBaseView {
    IGlobalCashierHeaderViewHolder headerView();

    IGlobalCashierPixConfirmViewHolder confirmView();
}
