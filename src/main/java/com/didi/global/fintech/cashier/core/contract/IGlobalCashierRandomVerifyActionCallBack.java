/*
 * Random-verify result callback with an int result and action params.
 */
package com.didi.global.fintech.cashier.core.contract;

public interface IGlobalCashierRandomVerifyActionCallBack {
    void onRandomVerifyResult(int result, String actionParams);
}
