/*
 * View for the order screen. It exposes its header, content and pay-button view holders so that
 * binders can attach to them, and it fills itself from an order response.
 */
package com.didi.global.fintech.cashier.fastpay.contract;

import com.didi.global.fintech.cashier.model.net.response.fastpay.FastPayOrderResponse;
import com.didi.global.fintech.cashier.ui.IFastPayHeaderViewHolder;
import com.didi.global.fintech.cashier.ui.IFastPayMainBtnViewHolder;
import com.didi.global.fintech.cashier.ui.IFastPayOrderContentViewHolder;

public interface IFastPayOrderView extends IFastPayBaseView {

    IFastPayHeaderViewHolder headerView();

    IFastPayOrderContentViewHolder contentView();

    IFastPayMainBtnViewHolder payBtnView();

    void setupView(FastPayOrderResponse data);
}
