/*
 * Builds and sends the open-ride info request with common parameters, the action type as the only
 * custom parameter, and the app config's log URL as base URL; the given listener receives the
 * parsed response, and the presenter uses action type 1 for loading and 2 on detach.
 */
package com.didiglobal.driver.main.openride.request;

import com.didichuxing.driver.sdk.app.AppConfig;
import com.didiglobal.driver.main.openride.model.NOpenRideInfo;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;

public class OpenRideInfoRequest {

    public void requestOpenRideInfo(int actionType, ResponseListener<NOpenRideInfo> responseListener) {
        Request request = new Request.Builder()
                .setBaseUrl(AppConfig.getInstance().getLogUrl())
                .setApiName("dQrCodeOpenRide")
                .setCommonParams(true)
                .addParam("action_type", actionType)
                .build();
        RequestDispatcher.getInstance().send(request, responseListener);
    }
}
