/*
 * Redirect holder built from int values for its title, subtitle and drawable id, with a bank logo,
 * toggles for the brand and the download button, and a handler for the button.
 */
package com.didi.global.fintech.cashier.ui;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public interface IGlobalCashierRedirectViewHolder extends IGlobalCashierBaseViewHolder {

    void updateContent(int title, int subTitle, int drawableId);

    void updateBankLogo(String logo);

    void showBrand(boolean isShow);

    void showDownloadBtn(boolean isShow);

    void updateDownloadBtn(Function0<Unit> downBtnClickListener);
}
