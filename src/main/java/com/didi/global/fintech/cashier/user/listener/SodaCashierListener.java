/*
 * Callback interface receiving a SodaPayResult once a pay attempt finishes.
 */
package com.didi.global.fintech.cashier.user.listener;

import com.didi.global.fintech.cashier.user.facade.SodaPayResult;

public interface SodaCashierListener {
    void onPayResult(SodaPayResult result);
}
