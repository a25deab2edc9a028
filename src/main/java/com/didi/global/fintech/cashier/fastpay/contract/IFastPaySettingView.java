/*
 * View for the settings screen, built like the order view. The header and button holders are the
 * same types, but the content holder is specific to settings, and the view fills from a fast-pay
 * info response.
 */
package com.didi.global.fintech.cashier.fastpay.contract;

import com.didi.global.fintech.cashier.model.net.response.fastpay.FastPayInfoResponse;
import com.didi.global.fintech.cashier.ui.IFastPayHeaderViewHolder;
import com.didi.global.fintech.cashier.ui.IFastPayMainBtnViewHolder;
import com.didi.global.fintech.cashier.ui.IFastPaySettingContentViewHolder;

public interface IFastPaySettingView extends IFastPayBaseView {

    IFastPayHeaderViewHolder headerView();

    IFastPaySettingContentViewHolder contentView();


    IFastPayMainBtnViewHolder payBtnView();

    void setupView(FastPayInfoResponse data);
}
