/*
 * Callback taking string params for an intercepted jump to a third page.
 */
package com.didi.global.fintech.cashier.core.contract;

public interface IGlobalCashierActionInterceptCallback {
    void onActionInterceptJumpThirdPage(String params);
}
