package com.didi.payment.base.service;

/** the utilities (bill payment) module's page loading, found through DRouter by the wallet's router helpers. */
public interface IUtilitiesService extends IModuleService {
}
