/*
 * Sends the dGetQueueList request with only_queue_up set to 1 through the shared
 * RequestDispatcher. Each call builds a fresh request, and the result is handed to the given
 * listener.
 */
package com.didiglobal.driver.component.driverqueue.api;

import com.didiglobal.driver.component.driverqueue.model.NGetQueueListResponse;
import com.garvidor.didi.tnet.Request;
import com.garvidor.didi.tnet.RequestDispatcher;
import com.garvidor.didi.tnet.ResponseListener;

public class DriverQueueApi {

    public void requestQueueList(ResponseListener<NGetQueueListResponse> responseListener){
        final Request request = new Request.Builder()
                .setApiName("dGetQueueList")
                .addParam("only_queue_up", 1)
                .build();
        RequestDispatcher.getInstance().send(request, responseListener);
    }
}
