package com.didi.global.fintech.cashier.pix.contract;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseView;
import com.didi.global.fintech.cashier.ui.IGlobalCashierHeaderViewHolder;
import com.didi.global.fintech.cashier.ui.IPixCopyCodeViewHolder;

/** The Pix code page: its header and the code's card. */
public interface IGlobalCashierPixCopyView extends IGlobalCashierBaseView {
    IGlobalCashierHeaderViewHolder headerView();

    IPixCopyCodeViewHolder copyView();
}
