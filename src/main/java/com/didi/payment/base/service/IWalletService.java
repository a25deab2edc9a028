package com.didi.payment.base.service;

import java.io.Serializable;

/**
 * The wallet module's service: its screens take the loading calls (see IModuleService).
 */
public interface IWalletService extends IModuleService {

    /** The wallet account's status as the wallet home's answer carries it, kept with the account data. */
    final class AccountInfo implements Serializable {
    }
}
