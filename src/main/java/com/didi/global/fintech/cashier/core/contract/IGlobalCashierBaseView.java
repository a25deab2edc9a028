package com.didi.global.fintech.cashier.core.contract;

/** The view of a cashier page, made of the view holders that its binders fill. */
public interface IGlobalCashierBaseView extends IGlobalCashierPayView {
}
