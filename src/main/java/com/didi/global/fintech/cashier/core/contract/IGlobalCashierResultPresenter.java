/*
 * Result presenter handling a bottom-button click with its merchant button data.
 */
package com.didi.global.fintech.cashier.core.contract;

import com.didi.global.fintech.cashier.ui.viewholder.MerchantButtonData;

public interface IGlobalCashierResultPresenter extends IGlobalBizCashierPresenter {
    void onBottomBtnClick(MerchantButtonData data);
}
