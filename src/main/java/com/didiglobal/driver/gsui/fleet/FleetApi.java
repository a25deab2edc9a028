/*
 * Builds and sends the two fleet requests that the unbind screen uses, both against the feedback
 * base URL from the app config. queryFleetInfo asks for partner details with need_auth_content=1,
 * and unbindPartner sends the given id as partner_id. Neither method blocks or returns data. Each
 * result arrives only through the caller's listener, after RequestDispatcher handles the request.
 */
package com.didiglobal.driver.gsui.fleet;

import com.didichuxing.driver.sdk.app.AppConfig;
import com.didiglobal.driver.gsui.fleet.model.NFleetInfoResponse;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;

public class FleetApi {

    public void queryFleetInfo(ResponseListener<NFleetInfoResponse> listener) {
        final Request request = new Request.Builder()
                .setBaseUrl(AppConfig.getInstance().getFeedbackUrl())
                .setApiName("partnerDetail")
                .addParam("need_auth_content", 1)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }

    public void unbindPartner(String mId, ResponseListener<NBaseResponse> listener) {
        final Request request = new Request.Builder()
                .setBaseUrl(AppConfig.getInstance().getFeedbackUrl())
                .setApiName("unbindPartner")
                .addParam("partner_id", mId)
                .build();
        RequestDispatcher.getInstance().send(request, listener);
    }
}
