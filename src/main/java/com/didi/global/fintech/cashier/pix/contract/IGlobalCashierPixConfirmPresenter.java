/*
 * Presenter for the Pix confirm screen that handles a cpf change, the main button, a term link
 * given as a scheme string, and a detail request with PixBankData.
 */
package com.didi.global.fintech.cashier.pix.contract;

import com.didi.global.fintech.cashier.ui.viewholder.PixBankData;

public interface IGlobalCashierPixConfirmPresenter extends IGlobalCashierPixCorePresenter {

    void onChangeCpf();

    void onBtnClick();

    void onTermClick(String scheme);

    void onDetailClick(PixBankData data);

}
