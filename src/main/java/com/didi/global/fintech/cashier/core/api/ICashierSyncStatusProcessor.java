/*
 * Pay-status sync hooks; the success and failure paths both receive the same PayStatusResponse
 * type.
 */
package com.didi.global.fintech.cashier.core.api;

import com.didi.global.fintech.cashier.model.net.response.PayStatusResponse;

public interface ICashierSyncStatusProcessor extends ICashierBaseProcessor {

    void onSyncSuccess(PayStatusResponse response);
    void onSyncFail(PayStatusResponse response);

}
