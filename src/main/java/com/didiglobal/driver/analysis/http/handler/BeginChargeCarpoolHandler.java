/*
 * Records the carpool begin-charge call, falling back to begin_oids for the order id.
 */
package com.didiglobal.driver.analysis.http.handler;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.analysis.AnalysisPending;
import com.didiglobal.driver.util.TextUtil;
import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.List;

@AutoRegister
public class BeginChargeCarpoolHandler extends AbstractResponseHandler {

    @Override
    public List<String> getPaths() {
        return Collections.singletonList("/gulfstream/driver/v2/driver/dBeginChargeCarpool");
    }

    @Override
    public void handleResponse(AnalysisPending pending) {
        // The request may carry no oid; begin_oids is then used as the order id, and a blank
        // begin_oids leaves orderId empty before the record is saved.
        if (TextUtil.isBlank(orderId)) {
            JsonElement element = pending.getParam().get("begin_oids");
            String orderId = element != null ? element.getAsString() : "";
            if (!TextUtil.isBlank(orderId)) {
                this.orderId = orderId;
            }
        }
        reportRecord(pending);
    }
}
