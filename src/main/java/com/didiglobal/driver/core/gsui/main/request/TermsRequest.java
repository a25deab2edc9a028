/*
 * Records the user's agreement to legal terms through two separate channels. submitLegalConfirm
 * uses a dispatcher request with agree=1 on the configured thread type. submitTermsOfService goes
 * through the BFF caller with agree=1 and a scene value. Both report to the caller's listener.
 */
package com.didiglobal.driver.core.gsui.main.request;

import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.tnet.bff.BffCaller;

public class TermsRequest {

    /**
     * Used only by submitLegalConfirm; the BFF call ignores it.
     */
    private final ThreadType threadType;

    public TermsRequest() {
        this(ThreadType.MAIN);
    }

    /**
     * Package-private so code in this package can pick the callback thread; the public constructor
     * defaults to MAIN.
     */
    TermsRequest(ThreadType threadType) {
        this.threadType = threadType;
    }

    public void submitLegalConfirm(ResponseListener<NBaseResponse> responseListener) {
        // The base URL comes from the log URL setting in AppConfig, and agree is sent as the
        // integer 1.
        Request request = new Request.Builder()
                .setApiName("dSetLegalConfirm")
                .setBaseUrl(AppConfig.getInstance().getLogUrl())
                .addParam("agree", 1)
                .setThreadType(threadType)
                .build();

        RequestDispatcher.getInstance().send(request, responseListener);
    }

    public void submitTermsOfService(String confirmScene, ResponseListener<NBaseResponse> responseListener) {
        // confirmScene is passed through unchanged, including null.
        BffCaller.getInstance().callWithParams("safety_compliance_aggregator/submitTermsOfService", responseListener,
                new BffCaller.Param("agree", 1), new BffCaller.Param("confirm_scene", confirmScene));
    }


}
