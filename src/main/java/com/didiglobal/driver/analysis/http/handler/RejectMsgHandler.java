/*
 * Records reject-message calls, keyed by the request's order_id.
 */
package com.didiglobal.driver.analysis.http.handler;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.analysis.AnalysisPending;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

@AutoRegister
public class RejectMsgHandler extends AbstractResponseHandler {

    @Override
    public List<String> getPaths() {
        return Collections.singletonList("driver/dRejectMsg");
    }

    @Override
    public void handleResponse(AnalysisPending pending) {
        JsonObject request = pending.getParam();
        // Replaces the oid taken by the base class, even with an empty string when order_id is
        // absent.
        orderId = request.get("order_id") != null ? request.get("order_id").getAsString() : "";
        reportRecord(pending);
    }
}
