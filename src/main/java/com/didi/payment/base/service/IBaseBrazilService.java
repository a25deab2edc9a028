/*
 * Extends the module service with top-up result delivery, a result callback setter and a payment
 * type setter.
 */
package com.didi.payment.base.service;

import com.didi.payment.base.service.topup.ITopUpResultCallback;

public interface IBaseBrazilService extends IModuleService {
    void callTopUpResultFrom99(int resultCode);
    void setCallback(ITopUpResultCallback mListener);
    void setPaymentType(String paymentType);
}
