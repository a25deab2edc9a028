/*
 * Requests the individual bill for one order id from the dGetIndividualBill API at the AppConfig
 * update URL, parsing the reply as an NTripDetailResponse delivered through the caller's listener.
 */
package com.didi.gsui.api;

import com.didichuxing.driver.orderflow.common.net.model.NTripDetailResponse;
import com.didichuxing.driver.sdk.app.AppConfig;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;

public class IndividualBillApi {
    public void fetchIndividualBill(String oid, ResponseListener<NTripDetailResponse> callback) {
        Request request = new Request.Builder()
                .setApiName("dGetIndividualBill")
                .setBaseUrl(AppConfig.getInstance().getUpdateUrl())
                .addParam("oid", (Object) oid)
                .build();
        // The dispatcher singleton sends the request; results reach only the passed listener,
        // since this method returns nothing.
        RequestDispatcher.getInstance().send(request, callback);
    }
}
