package com.didi.global.fintech.cashier.core.contract;

/** A presenter that pays an order without a page of its own and reports the result to its caller. */
public interface IGlobalSyncCashierPresenter extends IGlobalBizCashierPresenter {
}
