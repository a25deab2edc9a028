package com.didi.global.fintech.cashier.fastpay.contract;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBasePresenter;

/** The presenter of a fast pay page. */
public interface IFastPayCorePresenter extends IGlobalCashierBasePresenter {
}
