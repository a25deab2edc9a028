/*
 * Resolves the hosts, port and base URLs the driver app connects to. Several getters return a
 * built-in value whenever DriverStatus.isReady() is false. Once it is true, they look the value up
 * through EnvConfigManager, with the built-in value as the fallback. The push host and port first
 * check a debug environment-switch map, stored as JSON in the default shared preferences, and take
 * their starting values from SessionStatsWrapper. The getters at the end return fixed endpoints
 * with no override.
 */
package com.didiglobal.driver;

import android.text.TextUtils;

import com.didichuxing.driver.sdk.CountryUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.core.app.DriverStatus;
import com.didiglobal.driver.core.support.util.PropertiesUtil;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.envconfigsdk.envconfigtool.EnvConfigManager;
import com.didiglobal.service_api.bridge.SessionStatsWrapper;
import com.google.gson.reflect.TypeToken;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;

import java.util.Map;

public class ServerUrls {

    /**
     * Starts from SessionStatsWrapper's session name and falls back to the built-in host when that
     * is empty. When ready, a pushHost entry in the environment-switch map wins. Otherwise push_ip
     * from EnvConfigManager is used, with the session or built-in host as its default.
     */
    public static String getPushHost() {
        String host = SessionStatsWrapper.getInstance().getSessionName();
        if (TextUtils.isEmpty(host)) {
            host = "dpush.ridehail.example";
        }
        if (!DriverStatus.isReady()) {
            return host;
        }
        String debugHost = getSelectedEnvHost("pushHost");
        if (debugHost == null) {
            debugHost = getEnvConfig("push_ip", host);
        }
        return debugHost;
    }

    /**
     * Follows the same lookup order as getPushHost, but for the port. Only a string that parses to
     * a positive int replaces the current port. For example, a switch entry of "0" or "abc" leaves
     * the session port in place, or 25271 when the session gave 0 or less.
     */
    public static int getPushPort() {
        int port = SessionStatsWrapper.getInstance().getStatusCode();
        if (port <= 0) {
            port = 25271;
        }
        if (!DriverStatus.isReady()) {
            return port;
        }
        String portStr = getSelectedEnvHost("pushPort");
        if (portStr == null) {
            portStr = getEnvConfig("push_port", String.valueOf(port));
        }
        // A bad or null string throws NumberFormatException here, which is caught so the earlier
        // port is kept.
        try {
            int result = Integer.parseInt(portStr);
            if (result > 0) {
                port = result;
            }
        } catch (Exception ignore) {
            // ignore.
        }
        return port;
    }

    public static String getApiBaseUrl() {
        if (!DriverStatus.isReady()) {
            return "https://api.ridehail.example/";
        }
        String res = getEnvConfig("api_base", "https://api.ridehail.example/");
        return res.endsWith("/") ? res : res + "/";
    }

    public static String getApiUrl() {
        if (!DriverStatus.isReady()) {
            return "https://api.ridehail.example/gulfstream/api/v1/driver/";
        }
        return getEnvConfig("api_url", "https://api.ridehail.example/gulfstream/api/v1/driver/");
    }

    public static String getApiV2Url() {
        if (!DriverStatus.isReady()) {
            return "https://api.ridehail.example/gulfstream/driver/v2/driver/";
        }
        return getEnvConfig("api_v2_url", "https://api.ridehail.example/gulfstream/driver/v2/driver/");
    }

    /**
     * For the fleet country the env override is skipped and the built-in URL is always returned.
     */
    public static String getApiV2OtherUrl() {
        if (!DriverStatus.isReady() || CountryUtils.isCountry("fleet")) {
            return "https://api.ridehail.example/gulfstream/driver/v2/other/";
        }
        return getEnvConfig("api_v2_other_url", "https://api.ridehail.example/gulfstream/driver/v2/other/");
    }

    /**
     * An empty env value is not returned; it falls through to the built-in URL.
     */
    public static String getCommonUrl() {
        if (DriverStatus.isReady()) {
            String configUrl = getEnvConfig("common_url", "https://common.ridehail.example/");
            if (!TextUtils.isEmpty(configUrl)) {
                return configUrl;
            }
        }
        return "https://common.ridehail.example/";
    }

    /**
     * When ready, a non-blank https_url in udache_dev.txt under the default directory is returned
     * for every key alike. Otherwise the value comes from SessionStatsWrapper.getProperty(key).
     */
    public static String getServiceUrl(String key) {
        if (DriverStatus.isReady()) {
            String res = PropertiesUtil.getUtf8Property(SystemUtil2.getDefaultDirectory() + "udache_dev.txt", "https_url");
            if (!TextUtil.isBlank(res)) {
                return res;
            }
        }
        return SessionStatsWrapper.getInstance().getProperty(key);
    }

    public static String getPassportUrl() {
        if (!DriverStatus.isReady()) {
            return "https://epassport.ridehail.example";
        }
        return getEnvConfig("passport_url", "https://epassport.ridehail.example");
    }

    /**
     * Single point for EnvConfigManager lookups; def is passed through as the fallback value.
     */
    private static String getEnvConfig(String key, String def) {
        return EnvConfigManager.getInstance().getConfig(key, def);
    }

    /**
     * 切换环境的时候 修改的值
     */
    private static String getSelectedEnvHost(String key) {

        // Reads the JSON map that the environment switch keeps under
        // debug_env_switch_selected_env_host_map in the app's default shared preferences.
        String selectedHostJson = AssitHookUtil.getDefaultSharedPreferences(DriverApplication.getInstance().getApplicationContext())
                .getString("debug_env_switch_selected_env_host_map", null);

        if (selectedHostJson != null) {
            Map<String, String> selectedHostMap = GsonProvider.getGson().fromJson(selectedHostJson, new TypeToken<Map<String, String>>() {
            }.getType());
            // Yields null when the preference is absent, the JSON decodes to null, or the key is
            // missing or maps to null. In each of those cases the push getters go on to
            // EnvConfigManager.
            if (selectedHostMap != null && selectedHostMap.containsKey(key)) {
                return selectedHostMap.get(key);
            }
        }

        return null;
    }

    /**
     * From here on the getters return fixed endpoints that neither DriverStatus nor the
     * environment switch can change.
     */
    public static String getIdCollectorUrl() {
        return "https://msggate.ridehail.example/server/idcollector";
    }

    public static String getMsgMonitorUpdateUrl() {
        return "https://msggate.ridehail.example/server/msgmonitor/update";
    }

    public static String getInvoiceTaxGuardUrl() {
        return "https://invoice.ridehail.example/scinvoice/taxGuard/v1/api/driver/";
    }

    public static String getFmsUrl() {
        return "https://fms.ridehail.example/api/v1/driver/";
    }

    public static String getApmUrl() {
        return "https://apm.ridehail.example";
    }

    public static String getOmgupHost() {
        return "omgup.ridehail.example";
    }

    public static String getMsgGateUrl() {
        return "https://msggate.ridehail.example";
    }

    public static String getCatchDataUrl() {
        return "https://catchdata.ridehail.example/";
    }

    public static String getLionUrl() {
        return "https://lion.ridehail.example";
    }

    public static String getMessageUrl() {
        return "https://message.ridehail.example";
    }
}
