package com.didi.global.fintech.cashier.user.facade;

/** Told whether the cashier could open its pay screen; the caller falls back on its own pay when not. */
public interface CashierLaunchListener {
    void onCashierLaunch(boolean launched);
}
