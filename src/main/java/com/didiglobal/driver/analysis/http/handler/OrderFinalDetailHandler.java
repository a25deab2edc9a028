/*
 * Records dGetOrderFinalDetail calls and caches the order's status by oid from data.order_detail.
 */
package com.didiglobal.driver.analysis.http.handler;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.analysis.AnalysisManager;
import com.didiglobal.driver.analysis.AnalysisPending;
import com.didiglobal.driver.util.TextUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

@AutoRegister
public class OrderFinalDetailHandler extends AbstractResponseHandler {

    @Override
    public List<String> getPaths() {
        return Collections.singletonList("driver/dGetOrderFinalDetail");
    }

    @Override
    public void handleResponse(AnalysisPending pending) {
        JsonObject jsonObject = pending.getResponse();
        // The response only has data when errno was 0 and the abilities entry for this path was
        // found; the bare errno/errmsg envelope has none, so such calls are not recorded at all.
        if (jsonObject.get("data") != null) {
            JsonElement data = jsonObject.get("data");
            if (data != null) {
                JsonElement orderDetail = data.getAsJsonObject().get("order_detail");
                if (orderDetail != null) {
                    JsonElement tempOrderId = orderDetail.getAsJsonObject().get("oid");
                    if (tempOrderId != null) {
                        String oid = tempOrderId.getAsString();
                        if (!TextUtil.isBlank(oid)) {
                            // Status is saved only when oid is non-blank and order_status is
                            // present; once data exists, the record below is saved either way.
                            JsonElement orderStatus = data.getAsJsonObject().get("order_detail").getAsJsonObject().get("order_status");
                            if (orderStatus != null) {
                                int status = orderStatus.getAsInt();
                                AnalysisManager.getInstance().saveOrderStatus(oid, status);
                            }
                        }
                    }
                }
            }
            reportRecord(pending);
        }
    }
}
