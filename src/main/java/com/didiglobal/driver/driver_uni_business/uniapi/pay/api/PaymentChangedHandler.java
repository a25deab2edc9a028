/*
 * Native hook run once per payment-method-changed message from Dart.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.pay.api;

public interface PaymentChangedHandler {

    void onPaymentMethodChanged();
}
