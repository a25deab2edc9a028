/*
 * Single-method callback that receives a PaymentRequest through onPrepare.
 */
package com.didi.sdk.payment.request;

public interface PaymentCallback {

    void onPrepare(PaymentRequest request);
}
