/*
 * Records order-pull calls and, for expo/dPullOrderV2, caches the anycar flag per order.
 */
package com.didiglobal.driver.analysis.http.handler;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.analysis.AnalysisManager;
import com.didiglobal.driver.analysis.AnalysisPending;
import com.didiglobal.driver.util.TextUtil;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

@AutoRegister
public class PullOrderHandler extends AbstractResponseHandler {

    @Override
    public List<String> getPaths() {
        return Arrays.asList("driver/dPullOrder", "expo/dPullOrderV2");
    }

    @Override
    public void handleResponse(AnalysisPending pending) {
        // orderId may hold several ids: oid "11,12" on a successful dPullOrderV2 saves the flag
        // for 11 and for 12, and then one record is saved; a blank oid saves nothing.
        if (!TextUtil.isBlank(orderId)) {
            for (String oid : orderId.split(",")) {
                if ("expo/dPullOrderV2".equals(pending.getPath()) && errno == 0) {
                    reportAnyCar(oid, pending.getResponse());
                }
            }
            reportRecord(pending);
        }
    }

    /**
     * Reads data.data.is_anycar as a string; a missing level at any depth skips the save.
     */
    private void reportAnyCar(String oid, JsonObject jsonObject) {
        if (jsonObject != null && jsonObject.get("data") != null) {
            JsonObject data = jsonObject.get("data").getAsJsonObject();
            if (data != null && data.get("data") != null) {
                JsonObject result = data.get("data").getAsJsonObject();
                if (result != null && result.get("is_anycar") != null) {
                    AnalysisManager.getInstance().saveAnyCar(oid, result.get("is_anycar").getAsString());
                }
            }
        }
    }
}
