package com.didi.payment.base.service;

/** the credit card module's page loading, found through DRouter by the wallet's router helpers. */
public interface ICreditCardService extends IModuleService {
}
