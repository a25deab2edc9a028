/*
 * Single hook that processes a success-info response for the cashier result step.
 */
package com.didi.global.fintech.cashier.core.api;

import com.didi.global.fintech.cashier.model.net.response.SuccessInfoResponse;

public interface ICashierResultProcessor extends ICashierBaseProcessor {

    void successInfoProcess(SuccessInfoResponse response);
}
