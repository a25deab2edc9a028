/*
 * Host callback that receives the payload string from PaymentChangeNative.
 */
package com.didiglobal.driver.driver_uni_business.api.payment.host;

public interface PaymentChangeListener {
  void onPaymentChanged(String payload);
}
