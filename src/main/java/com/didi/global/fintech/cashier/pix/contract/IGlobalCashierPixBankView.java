/*
 * Bank screen view contract that hands out its four view holders (header, list, search and grid)
 * so other parts can drive each area separately. It also offers updateIndex, which receives a list
 * of index strings, and clopps.
 */
package com.didi.global.fintech.cashier.pix.contract;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseView;
import com.didi.global.fintech.cashier.ui.IGlobalCashierHeaderViewHolder;
import com.didi.global.fintech.cashier.ui.IGlobalCashierPixGridViewHolder;
import com.didi.global.fintech.cashier.ui.IGlobalCashierPixListViewHolder;
import com.didi.global.fintech.cashier.ui.IGlobalCashierSearchViewHolder;

import java.util.List;

public interface IGlobalCashierPixBankView extends IGlobalCashierBaseView {

    IGlobalCashierHeaderViewHolder headerView();

    IGlobalCashierPixListViewHolder listView();

    IGlobalCashierSearchViewHolder searchView();

    IGlobalCashierPixGridViewHolder gridView();

    void updateIndex(List<String> indexes);

    void clopps();

}
