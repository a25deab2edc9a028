/*
 * Extends the base processor with net-error callbacks, overloaded by API type so errors from
 * either the general or fast-pay presenter can be reported.
 */
package com.didi.global.fintech.cashier.fastpay.api;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierNetPresenter;
import com.didi.global.fintech.cashier.fastpay.contract.IFastPayNetPresenter;
import com.didi.global.fintech.cashier.model.CashierError;

public interface IFastPayDialogProcessor extends IFastPayBaseProcessor {

    void netError(CashierError error, IGlobalCashierNetPresenter.API api);

    void netError(CashierError error, IFastPayNetPresenter.API api);

}
