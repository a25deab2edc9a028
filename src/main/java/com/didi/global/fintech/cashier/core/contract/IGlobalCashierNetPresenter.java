package com.didi.global.fintech.cashier.core.contract;

import com.didi.global.fintech.cashier.model.CashierError;
import com.didi.global.fintech.cashier.model.net.response.PayStatusResponse;
import com.didi.global.fintech.cashier.model.net.response.PrepayResponse;
import com.didi.global.fintech.cashier.model.net.response.RefundSetOrderResponse;
import com.didi.global.fintech.cashier.model.net.response.RefundToBalanceWindowResponse;

/** The answers of the cashier server's calls, and which call failed. */
public interface IGlobalCashierNetPresenter {

    enum API {
        PRE_PAY, PAY_STATUS, REFUND_TO_BALANCE_WINDOW, REFUND_TO_BALANCE_SET_ORDER
    }

    void onPrePayResponse(PrepayResponse response);

    void onPayStatusResponse(PayStatusResponse response);

    void onRequestFailed(API api, CashierError error);
}
