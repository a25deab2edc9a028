package com.didi.global.fintech.cashier.pix.contract;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseView;
import com.didi.global.fintech.cashier.ui.IGlobalCashierHeaderViewHolder;
import com.didi.global.fintech.cashier.ui.IGlobalCashierPixSuggestViewHolder;
import com.didi.global.fintech.cashier.ui.IGlobalCashierSearchViewHolder;

/** The Pix bank search page: its header, the search field and the banks that match. */
public interface IGlobalCashierPixSearchView extends IGlobalCashierBaseView {
    IGlobalCashierHeaderViewHolder headerView();

    IGlobalCashierSearchViewHolder searchView();

    IGlobalCashierPixSuggestViewHolder suggestView();
}
