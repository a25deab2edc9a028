/*
 * Presenter contract for the CVV screen, on top of the base cashier presenter: it takes the card
 * info to show and handles drawer clicks with their data, confirm clicks and back presses.
 */
package com.didi.global.fintech.cashier.threeds.contract;

import com.didi.global.fintech.cashier.core.contract.IGlobalBizCashierPresenter;
import com.didi.global.fintech.cashier.model.net.request.CVVCardInfo;
import com.didi.global.fintech.cashier.model.net.response.CVVDrawerData;

public interface IGlobalCashierCVVPresenter extends IGlobalBizCashierPresenter {
    void updateCardInfo(CVVCardInfo cardInfo);
    void onCVVDrawerClick(CVVDrawerData cvvDrawerData);

    void onConfirmClick();

    void onBackPressed();
}
