/*
 * Processor hook that is handed a pay behavior response through its pay-exception callback.
 */
package com.didi.global.fintech.cashier.core.api;

import com.didi.global.fintech.cashier.model.net.response.PayBehaviorResponse;

public interface ICashierPayExceptionProcessor extends ICashierBaseProcessor {

    void onPayException(PayBehaviorResponse response);
}
