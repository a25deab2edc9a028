/*
 * Callback taking a boxed result code, which may be null, and a message.
 */
package com.didi.payment.base.service.topup;

public interface ITopUpResultCallback {
    void onResult(Integer code, String message);
}
