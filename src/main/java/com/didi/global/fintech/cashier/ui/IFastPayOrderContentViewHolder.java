package com.didi.global.fintech.cashier.ui;

/** The fast pay order page's list of deduction channels. */
public interface IFastPayOrderContentViewHolder extends IGlobalCashierBaseViewHolder {
}
