package com.didi.global.fintech.cashier.fastpay.contract;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseView;

/** A fast pay page: the order and the setting page. */
public interface IFastPayBaseView extends IGlobalCashierBaseView {
}
