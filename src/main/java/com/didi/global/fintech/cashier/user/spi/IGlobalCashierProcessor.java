package com.didi.global.fintech.cashier.user.spi;

/**
 * SPI 接口: the global cashier's processor that the registry lists. Nothing in the app calls
 * through it, so it names no operation.
 */
public interface IGlobalCashierProcessor {
}
