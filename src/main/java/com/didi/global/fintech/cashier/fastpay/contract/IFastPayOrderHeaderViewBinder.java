/*
 * Header binder for the order screen, adding a back-click handler and a way to change the title.
 */
package com.didi.global.fintech.cashier.fastpay.contract;

import com.didi.global.fintech.cashier.ui.IFastPayHeaderViewHolder;

public interface IFastPayOrderHeaderViewBinder<D>  extends IFastPayBaseViewBinder<D, IFastPayHeaderViewHolder>{

    void onBackClick();

    void updateHeader(String title);

}
