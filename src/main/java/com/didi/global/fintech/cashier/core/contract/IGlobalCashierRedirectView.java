package com.didi.global.fintech.cashier.core.contract;

import com.didi.global.fintech.cashier.ui.IGlobalCashierHeaderViewHolder;
import com.didi.global.fintech.cashier.ui.IGlobalCashierLoadingCircleViewHolder;
import com.didi.global.fintech.cashier.ui.IGlobalCashierRedirectViewHolder;

/** The page that waits while the user pays in another app: its header, countdown and redirect card. */
public interface IGlobalCashierRedirectView extends IGlobalCashierBaseView {
    IGlobalCashierHeaderViewHolder headerView();

    IGlobalCashierLoadingCircleViewHolder circleView();

    IGlobalCashierRedirectViewHolder redirectView();
}
