/*
 * Turns a raw reply into the JSON that a path handler reads. process stamps the pending item with
 * orderId as its path and payload as its params, builds the response from pending.getContent() and
 * stores it, then hands the item to the handler. Handler exceptions are swallowed, so a failing
 * handler does not propagate out of process.
 */
package com.didiglobal.driver.analysis.http;

import com.didiglobal.driver.analysis.AnalysisPending;
import com.didiglobal.driver.analysis.http.handler.ResponseHandler;
import com.google.gson.JsonObject;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;

/**
 * 请求结果解析，对具体业务的解析，进行集中管理
 */
public class RequestResultHandler {
    private String orderId;
    private ResponseHandler handler;
    private JsonObject payload;

    public RequestResultHandler(String orderId, JsonObject payload, ResponseHandler handler) {
        this.orderId = orderId;
        this.payload = payload;
        this.handler = handler;
    }

    public void process(AnalysisPending pending) {
        pending.setPath(orderId);
        pending.setParam(payload);

        JsonObject jsonObject = buildResponseJson(orderId, pending.getContent());
        pending.setResponse(jsonObject);
        if (handler != null) {
            try {
                handler.handle(pending);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Starts from an errno/errmsg envelope. Only on errno 0 with data.abilities[key] present does
     * it return that object instead; e.g. key driver/dArrived with abilities
     * {driver/dArrived:{errno:0,data:{...}}} yields the inner object, and any other reply yields
     * just the envelope.
     */
    private JsonObject buildResponseJson(String key, String result) {
        JsonObject jsonObject = new JsonObject();
        AnalysisBffResponse bffResponse = GsonProvider.getGson().fromJson(result, AnalysisBffResponse.class);
        int errno = bffResponse.getErrno();
        String errmsg = bffResponse.getErrmsg();
        jsonObject.addProperty("errno", errno);
        jsonObject.addProperty("errmsg", errmsg);
        if (errno == 0 && bffResponse.getData() != null) {
            JsonObject abilities = bffResponse.getData().getAbilities();
            if (abilities != null && abilities.get(key) != null) {
                jsonObject = abilities.get(key).getAsJsonObject();
            }
        }
        return jsonObject;
    }

}
