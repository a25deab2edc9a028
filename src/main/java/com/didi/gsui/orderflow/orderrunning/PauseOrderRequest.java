/*
 * Sends a pause-order request by building a call to the dPauseOrder API against AppConfig's log
 * URL, with common parameters and the given operation_type, then handing it to the shared
 * dispatcher, which reports the outcome to callback.
 */
package com.didi.gsui.orderflow.orderrunning;

import com.didichuxing.driver.sdk.app.AppConfig;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;

public class PauseOrderRequest {

    public void pauseOrder(int operationType, final ResponseListener<NBaseResponse> callback) {
        Request request = new Request.Builder()
                .setBaseUrl(AppConfig.getInstance().getLogUrl())
                .setApiName("dPauseOrder")
                .setCommonParams(true)
                .addParam("operation_type",operationType)
                .build();
        RequestDispatcher.getInstance().send(request, callback);
    }
}
