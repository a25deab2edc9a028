/*
 * Adds callbacks for a successful fast-pay order request and a successful order change, each
 * receiving the parsed response.
 */
package com.didi.global.fintech.cashier.fastpay.api;

import com.didi.global.fintech.cashier.model.net.response.fastpay.ChangePayOrderResponse;
import com.didi.global.fintech.cashier.model.net.response.fastpay.FastPayOrderResponse;

public interface IFastPayOrderProcessor extends IFastPayBaseProcessor {

    void onPayOrderSuccess(FastPayOrderResponse response);

    void onChangeOrderChangeSuccess(ChangePayOrderResponse response);

}
