/*
 * 3DS outcome callbacks split by provider: a Cybs success returns 3DS v2 data and action params,
 * an Adyen success returns its own 3DS model, while failure and cancel each have one callback with
 * their own error types.
 */
package com.didi.global.fintech.cashier.core.contract;

import com.didi.global.fintech.cashier.model.net.request.PrepayRequest;
import com.didi.global.fintech.cashier.model.net.response.GlobalCashierAdyen3DSModel;
import com.didi.global.fintech.cashier.model.net.response.ThreedsErrorModel;

import global.didi.pay.threeds.ThreeDSFactory;
import global.didi.pay.threeds.network.model.ThreedsError;

public interface IGlobalCashierThreeDSActionCallback {
    void onCybsThreeDSSuccess(PrepayRequest.ThreeDSV2 threeDSV2, String actionParams);
    void onThreeDSFailed(ThreedsErrorModel errorModel, String actionParams);
    void onThreeDSCancel(ThreedsError threedsError, ThreeDSFactory.ThreeDSModel threeDSModel);
    void onAdyenThreeDSSuccess(GlobalCashierAdyen3DSModel adyen3DSModel);
}
