/*
 * Receives a successful pay-info result as both a strategy object and the raw response, along with
 * the API whose call produced it.
 */
package com.didi.global.fintech.cashier.core.api;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierNetPresenter;
import com.didi.global.fintech.cashier.model.net.response.PayInfoResponse;
import com.didi.global.fintech.cashier.model.strategy.PayInfoStrategy;

public interface ICashierPayInfoProcessor extends ICashierBaseProcessor {

    void onPayInfoSuccess(PayInfoStrategy info, PayInfoResponse response, IGlobalCashierNetPresenter.API api);
}
