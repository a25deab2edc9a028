package com.didi.global.fintech.cashier.core.contract;

import com.didi.global.fintech.cashier.model.CashierError;
import com.didi.global.fintech.cashier.model.net.response.AgreePolicyResponse;
import com.didi.global.fintech.cashier.model.net.response.CVVInfoResponse;
import com.didi.global.fintech.cashier.model.net.response.PayBehaviorResponse;
import com.didi.global.fintech.cashier.model.net.response.PayInfoResponse;
import com.didi.global.fintech.cashier.model.net.response.PayStatusResponse;
import com.didi.global.fintech.cashier.model.net.response.PaymentThreeDSDetailsResponse;
import com.didi.global.fintech.cashier.model.net.response.PrepayResponse;
import com.didi.global.fintech.cashier.model.net.response.SuccessInfoResponse;
import com.didi.global.fintech.cashier.model.net.response.ThreedsErrorModel;

/** A page's presenter that talks to the cashier server: the answers of its calls, and which call failed. */
public interface IGlobalCashierNetPresenter extends IGlobalCashierBasePresenter {

    enum API {
        PRE_PAY, PAY_STATUS, PAY_INFO, AGREE_POLICY, SUCCESS_INFO, REFUND_TO_BALANCE_WINDOW, REFUND_TO_BALANCE_SET_ORDER
    }

    /** Sets up the requests' common params. */
    void initNet();

    void onPrePayResponse(PrepayResponse response);

    void onPayStatusResponse(PayStatusResponse response);

    void onPayInfoResponse(PayInfoResponse response, API api);

    void onAgreePolicyResponse(AgreePolicyResponse response);

    void onPayExceptionResponse(PayBehaviorResponse response);

    void onAdyen3DSDetailsSucResponse(PaymentThreeDSDetailsResponse response);

    void onAdyen3DSDetailsErrResponse(CashierError error, ThreedsErrorModel threeDsErrorModel);

    void onCVVInfoResponse(CVVInfoResponse response);

    void onSuccessInfoResponse(SuccessInfoResponse response);

    void onRequestFailed(API api, CashierError error);
}
