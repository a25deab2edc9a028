/*
 * Contract for applying configuration changes to a given Android Context.
 */
package com.didi.global.fintech.cashier.user.facade;

import android.content.Context;

public interface CashierConfigurationProxy {
    void updateConfiguration(Context context);
}
