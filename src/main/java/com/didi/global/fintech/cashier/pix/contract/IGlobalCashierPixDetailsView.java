package com.didi.global.fintech.cashier.pix.contract;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseView;
import com.didi.global.fintech.cashier.ui.IGlobalCashierHeaderViewHolder;
import com.didi.global.fintech.cashier.ui.IGlobalCashierPixDetailsViewHolder;

/** The page of one Pix bank's details: its header and the details card. */
public interface IGlobalCashierPixDetailsView extends IGlobalCashierBaseView {
    IGlobalCashierHeaderViewHolder headerView();

    IGlobalCashierPixDetailsViewHolder detailsView();
}
