/*
 * Result view that is set up from a success-info response and exposes the pay-success view holder.
 */
package com.didi.global.fintech.cashier.core.contract;

import com.didi.global.fintech.cashier.model.net.response.SuccessInfoResponse;
import com.didi.global.fintech.cashier.ui.IGlobalCashierResultPayViewHolder;

public interface IGlobalCashierResultView extends IGlobalCashierPayView {

    void setupView(SuccessInfoResponse successInfo);

    IGlobalCashierResultPayViewHolder paySuccessView();



}
