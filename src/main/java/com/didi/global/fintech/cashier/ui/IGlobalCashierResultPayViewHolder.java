package com.didi.global.fintech.cashier.ui;

/** The pay result page's success view. */
public interface IGlobalCashierResultPayViewHolder extends IGlobalCashierBaseViewHolder {
}
