/*
 * Presenter for the Pix details screen that handles the main button and a term link given as a
 * scheme string, and receives new PixBankData.
 */
package com.didi.global.fintech.cashier.pix.contract;

import com.didi.global.fintech.cashier.ui.viewholder.PixBankData;

public interface IGlobalCashierPixDetailsPresenter extends IGlobalCashierPixCorePresenter {

    void onBtnClick();

    void onTermClick(String scheme);

    void updateBankData(PixBankData data);

}
