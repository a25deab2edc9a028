/*
 * Callback for closing the cashier, carrying an int reason code.
 */
package com.didi.global.fintech.cashier.core.contract;

public interface IGlobalCashierOtherActionCallback {
    void onCashierClose(int reason);
}
