/*
 * Multi-verify outcome callbacks: success hands over verify-result info and 3DS v2 data, both
 * nested PrepayRequest types, plus action params; the Cybs fail, Cybs cancel and risk-control fail
 * paths each carry a different error shape.
 */
package com.didi.global.fintech.cashier.core.contract;

import com.didi.global.fintech.cashier.model.net.request.PrepayRequest;
import com.didi.global.fintech.cashier.model.net.response.ThreedsErrorModel;

import global.didi.pay.threeds.ThreeDSFactory;
import global.didi.pay.threeds.network.model.ThreedsError;

public interface IGlobalCashierMultiVerifyActionCallback {
    void onMultiVerifySuccess(PrepayRequest.VerifyResultInfo verifyResultInfo, PrepayRequest.ThreeDSV2 threeDSV2, String actionParams);
    void onMultiVerifyCybsFail(ThreedsErrorModel threedsErrorModel, String actionParams);
    void onMultiVerifyCybsCancel(ThreedsError threedsError, ThreeDSFactory.ThreeDSModel threeDSModel);
    void onMultiVerifyRiskControlFail(int errorCode, String errorMessage);
}
