/*
 * Handles failed requests. Each netError overload takes the CashierError plus one API enum, either
 * the core net presenter's or the Pix net presenter's, so the overload that gets called tells
 * which request set failed.
 */
package com.didi.global.fintech.cashier.pix.api;

import com.didi.global.fintech.cashier.core.api.ICashierBaseProcessor;
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierNetPresenter;
import com.didi.global.fintech.cashier.model.CashierError;
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixNetPresenter;

public interface IPixDialogProcessor extends ICashierBaseProcessor {
    void netError(CashierError error, IGlobalCashierNetPresenter.API api);

    void netError(CashierError error, IGlobalCashierPixNetPresenter.API api);
}
