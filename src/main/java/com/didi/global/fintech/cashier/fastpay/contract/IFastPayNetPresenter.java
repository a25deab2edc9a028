package com.didi.global.fintech.cashier.fastpay.contract;

/** The fast pay pages' calls to the cashier server; API names the call that failed. */
public interface IFastPayNetPresenter {
    enum API {
        FAST_PAY_INFO,
        FAST_PAY_ORDER,
        CHANGE_PAY_ORDER
    }
}
