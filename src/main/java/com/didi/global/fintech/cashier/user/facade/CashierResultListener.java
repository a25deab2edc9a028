/*
 * Single-method callback for delivering the cashier's outcome to the caller.
 */
package com.didi.global.fintech.cashier.user.facade;

import com.didi.global.fintech.cashier.user.model.CashierResult;

import org.jetbrains.annotations.NotNull;

/**
 * 用于收银台页面和调起方行为回调的listener
 */
public interface CashierResultListener {

    /**
     * The response is declared non-null for implementers.
     */
    void onCashierResult(@NotNull CashierResult response);
}
