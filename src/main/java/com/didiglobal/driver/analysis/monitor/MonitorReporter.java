/*
 * Monitoring reporter whose track override stamps every event with the stored online token, its
 * timestamp, and the device brand and model before sending through OmegaSDKAdapter.
 */
package com.didiglobal.driver.analysis.monitor;

import android.os.Build;

import com.didiglobal.driver.analysis.AnalysisReporter;
import com.didiglobal.driver.analysis.OnlineToken;
import com.didiglobal.driver.analysis.storage.AnalysisStorage;
import com.didiglobal.driver.util.CollectionUtils;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;

import java.util.HashMap;
import java.util.Map;

public class MonitorReporter extends AnalysisReporter {

    private final String moduleName;

    public MonitorReporter() {
        moduleName = "monitor_analysis";
    }

    public void reportMonitor(String point, String msg, Map<String, Object> params) {
        reportMonitorEvent(true, point, msg, params);
    }

    /**
     * Builds the event name from point: real with point gps gives
     * ibt_drv_monitor_real_time_gps_bt, otherwise ibt_drv_monitor_offline_custom_gps_bt. params is
     * always present, as Gson's "null" string when empty.
     */
    public void reportMonitorEvent(boolean real, String point, String msg, Map<String, Object> params) {
        Map<String, Object> data = null;
        if (!TextUtil.isBlank(msg)) {
            data = toMap(msg);
        } else {
            data = new HashMap<>();
        }

        if (!CollectionUtils.isEmpty(params)) {
            data.put("params", GsonProvider.getGson().toJson(params));
        } else {
            data.put("params", GsonProvider.getGson().toJson(null));
        }

        if (real) {
            track("ibt_drv_monitor_real_time_" + point + "_bt", data);
        } else {
            track("ibt_drv_monitor_offline_custom_" + point + "_bt", data);
        }
    }

    @Override
    protected void track(String key, Map<String, Object> params) {
        // Accepts a null map; a non-null map is modified in place, so callers' maps gain the pub_
        // fields.
        if (params == null) {
            params = new HashMap<>();
        }

        OnlineToken onlineToken = AnalysisStorage.loadOnlineToken();
        // Token fields are added only when a non-blank token is stored.
        if (onlineToken != null && !TextUtil.isBlank(onlineToken.getOnlineToken())) {
            params.put("pub_online_token", onlineToken.getOnlineToken());
            params.put("pub_online_timestamp", onlineToken.getOnlineTimeStamp());
        }
        params.put("pub_brand", Build.BRAND);
        params.put("pub_model", Build.MODEL);
        OmegaSDKAdapter.trackEvent(key, params);
    }
}
