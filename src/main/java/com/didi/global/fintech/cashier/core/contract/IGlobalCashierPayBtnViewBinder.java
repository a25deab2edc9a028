package com.didi.global.fintech.cashier.core.contract;

import com.didi.global.fintech.cashier.model.net.response.PayInfoResponse;
import com.didi.global.fintech.cashier.ui.IGlobalCashierPayBtnViewHolder;

/** The main cashier page's pay button: its state from the pay info, disabled until a method is picked. */
public interface IGlobalCashierPayBtnViewBinder extends IGlobalCashierBaseViewBinder<IGlobalCashierPayBtnViewHolder> {
    void setupView(PayInfoResponse bean);

    void disableBtn();

    void onPayClick();
}
