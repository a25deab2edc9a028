package com.didi.payment.base.service;

/** the transfer module's page loading, found through DRouter by the wallet's router helpers. */
public interface ITransferService extends IModuleService {
}
