/*
 * Redirect presenter that takes cashier params and an action through init, plus separate updates
 * for the URL, a status string and the params.
 */
package com.didi.global.fintech.cashier.core.contract;

import com.didi.global.fintech.cashier.model.net.request.CashierAction;
import com.didi.global.fintech.cashier.user.model.CashierParam;

public interface IGlobalCashierRedirectPresenter extends IGlobalBizCashierPresenter {

    void init(CashierParam param, CashierAction action);

    void updateUrl(String url);

    void updateStatus(String status);

    void updateParams(CashierParam param);
}
