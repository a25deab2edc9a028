package com.didi.payment.base.service;

/**
 * The payment module's service: its screens take the loading calls (see IModuleService).
 */
public interface IPaymentService extends IModuleService {
}
