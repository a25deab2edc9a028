/*
 * Dialog processor hooks: an app upgrade prompt, plus error dialogs for a network error or a
 * custom dialog config, each tied to the API that raised it.
 */
package com.didi.global.fintech.cashier.core.api;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierNetPresenter;
import com.didi.global.fintech.cashier.model.CashierError;
import com.didi.global.fintech.cashier.ui.dialog.GlobalCashierDialogCommonConfig;

public interface ICashierDialogProcessor extends ICashierBaseProcessor {

    void appUpgrade();
    void netError(CashierError error, IGlobalCashierNetPresenter.API api);
    void customError(GlobalCashierDialogCommonConfig config, IGlobalCashierNetPresenter.API api);

}
