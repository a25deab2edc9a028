package com.didi.global.fintech.cashier.core.spi;

import com.didi.global.fintech.cashier.user.spi.IGlobalCashierProcessor;

/**
 * The global cashier's processor that the registry lists (see IGlobalCashierProcessor).
 */
public class GlobalCashierProcessorImpl implements IGlobalCashierProcessor {
}
