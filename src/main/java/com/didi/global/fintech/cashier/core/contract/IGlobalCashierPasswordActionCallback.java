/*
 * Password step callbacks: success gets params, failure gets error params and a code.
 */
package com.didi.global.fintech.cashier.core.contract;

public interface IGlobalCashierPasswordActionCallback {
    void onPasswordSuccess(String params);
    void onPasswordFailed(String errorParams, String errCode1);
}
