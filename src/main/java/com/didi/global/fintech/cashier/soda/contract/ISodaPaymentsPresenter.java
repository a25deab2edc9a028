/*
 * Adds handlers to the cashier presenter for back navigation, confirming a cashier action, and
 * picking an installment code for a payment type.
 */
package com.didi.global.fintech.cashier.soda.contract;

import com.didi.global.fintech.cashier.core.contract.IGlobalBizCashierPresenter;
import com.didi.global.fintech.cashier.model.net.request.CashierAction;

public interface ISodaPaymentsPresenter extends IGlobalBizCashierPresenter {
    void onBackClicked();

    void onConfirmBtnClick(CashierAction cur);

    void onInstallmentClick(String paymentType, Integer installmentCode);
}
