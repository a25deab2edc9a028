/*
 * Sends a board-confirmation request for one order id to the dConfirmBoard API at the AppConfig
 * update URL, with the response handed to the caller's listener.
 */
package com.didi.gsui.api;

import com.didichuxing.driver.sdk.app.AppConfig;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;

public class ConfirmBoardApi {
    public void confirmBoard(String oid, ResponseListener<NBaseResponse> callback) {
        Request request = new Request.Builder()
                .setApiName("dConfirmBoard")
                .setBaseUrl(AppConfig.getInstance().getUpdateUrl())
                .addParam("oid", (Object) oid)
                .build();
        // The dispatcher singleton sends the request; results reach only the passed listener,
        // since this method returns nothing.
        RequestDispatcher.getInstance().send(request, callback);
    }
}
