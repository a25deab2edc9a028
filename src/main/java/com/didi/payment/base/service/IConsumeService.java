package com.didi.payment.base.service;

/** The consume (top-up) module's page loading and its top-up order page, found through DRouter by the wallet's router helpers. */
public interface IConsumeService extends IModuleService {
    Class<?> getTopUpDetailActivity();
}
