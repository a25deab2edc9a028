/*
 * Pay view for the CVV screen that is set up from a CVVInfoResponse and hands out its three parts:
 * the CVV input holder, the header holder and the button holder.
 */
package com.didi.global.fintech.cashier.threeds.contract;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierPayView;
import com.didi.global.fintech.cashier.model.net.response.CVVInfoResponse;
import com.didi.global.fintech.cashier.ui.IGlobalCashierCVVBtnViewHolder;
import com.didi.global.fintech.cashier.ui.IGlobalCashierCVVViewHolder;
import com.didi.global.fintech.cashier.ui.IGlobalCashierHeaderViewHolder;

public interface IGlobalCashierCVVView extends IGlobalCashierPayView {

    void setupView(CVVInfoResponse response);

    IGlobalCashierCVVViewHolder cvvView();

    IGlobalCashierHeaderViewHolder headerView();

    IGlobalCashierCVVBtnViewHolder btnView();
}
