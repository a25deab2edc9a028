package com.didi.global.fintech.cashier.ui;

/** The cashier's logo row. */
public interface IGlobalCashierLogoViewHolder extends IGlobalCashierBaseViewHolder {
}
