/*
 * Records running-order calls, preferring the order id found in the response over the request's
 * oid.
 */
package com.didiglobal.driver.analysis.http.handler;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.analysis.AnalysisPending;
import com.didiglobal.driver.util.TextUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

@AutoRegister
public class RunningOrderHandler extends AbstractResponseHandler {

    @Override
    public List<String> getPaths() {
        return Arrays.asList("driver/dGetRunningOrderInfo", "driver/dGetRunningOrderInfoV2");
    }

    @Override
    public void handleResponse(AnalysisPending pending) {
        orderId = extractOrderId(orderId, pending.getResponse());
        reportRecord(pending);
    }

    /**
     * Returns data.order_detail.oid when present and non-blank, else the passed fallback; e.g. an
     * empty request oid with response oid 42 records 42, and a response without data keeps the
     * request oid.
     */
    private String extractOrderId(String orderId, JsonObject jsonObject) {
        if (jsonObject != null && jsonObject.get("data") != null) {
            JsonElement data = jsonObject.get("data");
            if (data != null) {
                JsonElement orderDetail = data.getAsJsonObject().get("order_detail");
                if (orderDetail != null) {
                    JsonElement tempOrderId = orderDetail.getAsJsonObject().get("oid");
                    if (tempOrderId != null) {
                        String oid = tempOrderId.getAsString();
                        if (!TextUtil.isBlank(oid)) {
                            return oid;
                        }
                    }
                }
            }
        }
        return orderId;
    }
}
