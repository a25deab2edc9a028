/*
 * Prepay outcome hooks: success receives the full response, failure only an int code and a
 * message.
 */
package com.didi.global.fintech.cashier.core.api;

import com.didi.global.fintech.cashier.model.net.response.PrepayResponse;

public interface ICashierPrepayProcessor extends ICashierBaseProcessor {

    void onPrePaySuccess(PrepayResponse response);

    void onPrePayFail(int errCode , String errMsg);
}
