/*
 * Presenter for the Pix main screen that handles logo taps, bank taps (which carry an int
 * channel), the search tap and each search input string.
 */
package com.didi.global.fintech.cashier.pix.contract;

import com.didi.global.fintech.cashier.ui.viewholder.PixBankData;

public interface IGlobalCashierPixMainPresenter extends IGlobalCashierPixCorePresenter {

    public void onLogoClick(PixBankData data);

    public void onBankClick(PixBankData data, int channel);

    public void onSearchClick();

    public void onSearchInput(String input);
}
