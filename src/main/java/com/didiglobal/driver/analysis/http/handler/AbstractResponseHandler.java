/*
 * Base for path handlers. handle copies oid and travel_id from the request params (empty string
 * when absent) and errno/errmsg from the built response into fields, then calls handleResponse.
 * Subclasses read those fields and may change them before reportRecord passes them to
 * AnalysisManager.saveRecord.
 */
package com.didiglobal.driver.analysis.http.handler;

import com.didiglobal.driver.analysis.AnalysisManager;
import com.didiglobal.driver.analysis.AnalysisPending;
import com.google.gson.JsonObject;

public abstract class AbstractResponseHandler implements ResponseHandler {

    protected String orderId;
    protected int errno;
    protected String errmsg;
    protected String travelId;

    @Override
    public void handle(AnalysisPending pending) {
        JsonObject request = pending.getParam();
        JsonObject jsonObject = pending.getResponse();
        orderId = request.get("oid") != null ? request.get("oid").getAsString() : "";
        travelId = request.get("travel_id") != null ? request.get("travel_id").getAsString() : "";
        errno = jsonObject.get("errno").getAsInt();
        errmsg = jsonObject.get("errmsg").getAsString();
        handleResponse(pending);
    }

    protected void reportRecord(AnalysisPending pending) {
        AnalysisManager.getInstance().saveRecord(pending, orderId, travelId, errno, errmsg);
    }

    public abstract void handleResponse(AnalysisPending pending);
}
