/*
 * Callback that receives the cashier result of a payment flow; the result is declared non-null.
 */
package com.didi.global.fintech.cashier.core;

import androidx.annotation.NonNull;

import com.didi.global.fintech.cashier.user.model.CashierResult;

public interface IPaySyncUICallback {
    void onResult(@NonNull CashierResult cashierResult);
}
