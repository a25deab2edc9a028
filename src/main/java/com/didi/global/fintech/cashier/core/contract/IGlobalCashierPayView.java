package com.didi.global.fintech.cashier.core.contract;

/** A view of the cashier's pay screens: a layer bound to its presenter. */
public interface IGlobalCashierPayView extends IView {
}
