package com.didi.global.fintech.cashier.core.contract;

import com.didi.global.fintech.cashier.ui.IGlobalCashierHeaderViewHolder;
import com.didi.global.fintech.cashier.ui.IGlobalCashierPayBtnViewHolder;

/** The policy page: its header and the button that agrees to the policy. */
public interface IGlobalCashierPolicyView extends IGlobalCashierBaseView {
    IGlobalCashierHeaderViewHolder headerView();

    IGlobalCashierPayBtnViewHolder btnView();
}
