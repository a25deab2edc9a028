/*
 * Holder for the fee area, showing the merchant name, the total amount with its currency, the
 * amount to pay with a boolean flag, and help text whose info click receives the help data;
 * elevation is set from a dp value.
 */
package com.didi.global.fintech.cashier.ui;

import com.didi.global.fintech.cashier.ui.viewholder.FeeHelpInfo;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface IGlobalCashierFeeViewHolder extends IGlobalCashierBaseViewHolder {

    void updateMerchantName(String merchantName);

    void updateTotalFee(String currency, String amount);

    void updateShouldPayFee(String payFee, boolean isFit);

    void updateAdditionalInfo(String helpContent, FeeHelpInfo helpInfo, Function1<? super FeeHelpInfo, Unit> infoClick);

    void updateElevation(int dynamicDp);
}
