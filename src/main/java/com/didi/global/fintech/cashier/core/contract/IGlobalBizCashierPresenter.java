package com.didi.global.fintech.cashier.core.contract;

import com.didi.global.fintech.cashier.user.model.CashierParam;

/** The presenter of a cashier pay: it gets the order to pay, and hears when the user leaves. */
public interface IGlobalBizCashierPresenter extends IGlobalCashierBasePresenter {
    void init(CashierParam param);
}
