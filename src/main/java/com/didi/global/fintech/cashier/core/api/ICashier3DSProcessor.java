/*
 * Receives 3DS outcomes for the cashier: an Adyen action model to act on, or a cashier error
 * paired with its 3DS error details.
 */
package com.didi.global.fintech.cashier.core.api;

import com.didi.global.fintech.cashier.model.CashierError;
import com.didi.global.fintech.cashier.model.net.response.GlobalCashierAdyen3DSModel;
import com.didi.global.fintech.cashier.model.net.response.ThreedsErrorModel;

public interface ICashier3DSProcessor extends ICashierBaseProcessor {

    void adyenActionHandle(GlobalCashierAdyen3DSModel adyenModel);
    void onThreedsError(CashierError error, ThreedsErrorModel threedsErrorModel);
}
