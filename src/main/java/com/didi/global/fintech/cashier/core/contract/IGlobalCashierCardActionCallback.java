/*
 * Card action callbacks: bind and verify take string params, while top-up takes none.
 */
package com.didi.global.fintech.cashier.core.contract;

public interface IGlobalCashierCardActionCallback {
    void onCardBind(String params);
    void onCardVerify(String params);
    void onTopUp();
}
