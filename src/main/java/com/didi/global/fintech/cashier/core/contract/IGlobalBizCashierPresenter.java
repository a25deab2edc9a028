package com.didi.global.fintech.cashier.core.contract;

import com.didi.global.fintech.cashier.user.model.CashierParam;

/** The presenter of a cashier page: it gets the order to pay, and hears when the user leaves. */
public interface IGlobalBizCashierPresenter extends IPresenter<IView> {
    void init(CashierParam param);

    void onBackPressed(String reasonHint);
}
