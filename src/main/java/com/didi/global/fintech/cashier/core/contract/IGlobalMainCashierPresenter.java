package com.didi.global.fintech.cashier.core.contract;

/** The presenter of the main cashier page: its texts and the pay button's click. */
public interface IGlobalMainCashierPresenter extends IGlobalBizCashierPresenter {
    String getString(int resId);

    void onPayBtnClick();
}
