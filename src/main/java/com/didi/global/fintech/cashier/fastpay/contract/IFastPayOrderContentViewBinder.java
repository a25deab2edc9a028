/*
 * Binds order content to its view holder. It adds an add-card click handler and a lookup that
 * returns the deduction channels filtered by order type.
 */
package com.didi.global.fintech.cashier.fastpay.contract;

import com.didi.global.fintech.cashier.model.net.request.fastpay.DeductionChannel;
import com.didi.global.fintech.cashier.ui.IFastPayOrderContentViewHolder;
import com.didi.global.fintech.cashier.ui.viewholder.OrderType;

import java.util.List;

public interface IFastPayOrderContentViewBinder<D> extends IFastPayBaseViewBinder<D, IFastPayOrderContentViewHolder> {

    void onAddCardClick();

    List<DeductionChannel> getOrderItemsByType(OrderType type);
}
