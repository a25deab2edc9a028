/*
 * Callback contract that receives the CVV info response once that request succeeds.
 */
package com.didi.global.fintech.cashier.core.api;

import com.didi.global.fintech.cashier.model.net.response.CVVInfoResponse;

public interface ICashierCVVProcessor extends ICashierBaseProcessor {

    void onCvvInfoSuccess(CVVInfoResponse cvvInfoResponse);
}
