/*
 * Gives one singleton entry point that turns an API name and a parameter map into a call, sent
 * either through BffCaller or as a Request via RequestDispatcher. postRequest fixes the usual
 * choices: POST, the AppConfig base URL and main-thread delivery.
 */
package com.garvidor.didi.tnet;

import com.didichuxing.driver.sdk.app.AppConfig;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.garvidor.didi.tnet.bff.BffCaller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestSender {

    private RequestSender() {

    }

    public static RequestSender getInstance() {
        return Holder.instance;
    }

    public void sendRequest(boolean useBff, String baseUrl, String apiName, RequestType requestType,
                            HashMap<String, Object> map, ThreadType threadType,
                            ResponseListener<? extends NBaseResponse> listener) {

        // The BFF path uses only apiName, the map and the listener. baseUrl, requestType and
        // threadType are ignored, and map values are passed on without filtering.
        if (useBff) {
            List<BffCaller.Param> bffParams = new ArrayList<>();
            if (map != null) {
                for (Map.Entry<String, Object> tmpParam : map.entrySet()) {
                    bffParams.add(new BffCaller.Param(tmpParam.getKey(), tmpParam.getValue()));
                }
            }

            BffCaller.getInstance().callWithList(apiName, listener, bffParams);
        } else {

            Request.Builder builder = new Request.Builder()
                    .setBaseUrl(baseUrl)
                    .setApiName(apiName)
                    .setType(requestType)
                    .setThreadType(threadType);

            if (map != null) {
                for (Map.Entry<String, Object> tmpParam : map.entrySet()) {
                    // Here addParam drops null, '' and 'null' values, which the BFF path would
                    // pass through.
                    builder.addParam(tmpParam.getKey(), tmpParam.getValue());
                }
            }

            Request request = builder.build();
            RequestDispatcher.getInstance().send(request, listener);
        }
    }

    public void postRequest(boolean useBff, String apiName, HashMap<String, Object> map, ResponseListener<? extends NBaseResponse> listener) {
        sendRequest(useBff, AppConfig.getInstance().getPushKey(), apiName, RequestType.REQUEST_TYPE_POST, map,
                ThreadType.MAIN, listener);
    }

    /**
     * Holds the instance in a nested class, so it is created when Holder is first used, normally
     * by getInstance.
     */
    public static class Holder {
        public static RequestSender instance = new RequestSender();
    }
}
