/*
 * Records online/offline switching, fills a blank errmsg from the response data for two failure
 * codes, and marks online or offline in AnalysisManager.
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
public class SetOnlineStatusHandler extends AbstractResponseHandler {
    /**
     * errno values for which a blank errmsg is looked up inside data.
     */
    private final int authCode = 22256;
    private final int driverStatusCode = 2225601;

    @Override
    public List<String> getPaths() {
        return Collections.singletonList("driver/dSetOnlineStatus");
    }

    @Override
    public void handleResponse(AnalysisPending pending) {
        boolean isOffline = false;
        JsonObject request = pending.getParam();
        JsonObject jsonObject = pending.getResponse();
        JsonElement onlineElement = request.get("online_status");
        if (onlineElement != null) {
            int onlineStatus = request.get("online_status").getAsInt();
            // The status is appended to the path so that records tell the two switches apart:
            // driver/dSetOnlineStatus becomes driver/dSetOnlineStatus1 or
            // driver/dSetOnlineStatus0.
            pending.setPath(pending.getPath() + onlineStatus);
            if (onlineStatus == 1) {
                // Going online is marked whatever errno the reply carries.
                AnalysisManager.getInstance().markOnline();
                if (errno == authCode && TextUtil.isBlank(errmsg)) {
                    try {
                        // A missing level at any depth throws and is swallowed, leaving errmsg
                        // blank.
                        errmsg = jsonObject.get("data").getAsJsonObject().get("auth_data").getAsJsonObject().get("msg").getAsString();
                    } catch (Exception ignored) {
                    }
                } else if (errno == driverStatusCode && TextUtil.isBlank(errmsg)) {
                    try {
                        errmsg = jsonObject.get("data").getAsJsonObject().get("driver_status_info").getAsJsonObject().get("context").getAsString();
                    } catch (Exception ignored) {
                    }
                }
            } else if (onlineStatus == 0 && errno == 0) {
                isOffline = true;
            }
        }
        //记录相关信息到 record表
        reportRecord(pending);

        //下班成功时标记下线
        if (isOffline) {
            // Offline is marked only for a successful online_status 0 request, and only after the
            // record is saved.
            AnalysisManager.getInstance().markOffline();
        }
    }
}
