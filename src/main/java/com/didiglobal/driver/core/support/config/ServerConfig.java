/*
 * Holds server-sent driver config in a concurrent map, seeded at construction from the JSON stored
 * under "config" in "NewServerConfig" storage, and serves typed getters over it with fallback
 * defaults. A PollThread dispatches pollListener through ThreadCallbackDispatcher, waiting 20
 * seconds after each attempt; pollListener's onConfigUpdated stops it early. updateConfig merges
 * or replaces the map from a response, persists it, applies the language and computes the clock
 * offset. A system time-change broadcast starts a fresh PollThread when none is alive.
 */
package com.didiglobal.driver.core.support.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.storage.Storage;
import com.didichuxing.driver.sdk.storage.StorageFactory;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.sdk.util.NetworkUtil;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.core.support.util.hook.BroadcastHookRegistrar;
import com.didiglobal.service_api.bridge.SessionStatsWrapper;
import com.garvidor.didi.tnet.ResponseListener;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerConfig {

    /**
     * Created eagerly, so class loading reads storage and registers the time-change receiver.
     */
    private static final ServerConfig instance = new ServerConfig();

    public static ServerConfig getInstance() {
        return instance;
    }

    private PollThread pollThread;

    private long timeOffset = 0;

    private final Storage preferences;
    /**
     * Written by updateConfig and clearConfig and read by getters that take no lock; each getter
     * reads a fresh JSONObject snapshot of it.
     */
    private final Map<String, Object> configMap = new ConcurrentHashMap<>();

    private ServerConfig() {
        try {
            if (null != pollThread) {
                pollThread.interrupt();
            }
        } catch(Exception e){}

        // Created but not started; startPolling or the time-change receiver starts it.
        pollThread = new PollThread();
        preferences = StorageFactory.create("NewServerConfig");

        try {
            // The "{}" default yields an empty map on first run; unparseable stored text is logged
            // and also leaves the map empty.
            JSONObject json = new JSONObject(preferences.getString("config", "{}"));

            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                configMap.put(key, json.opt(key));
            }
        } catch (JSONException e) {
            DriverLogger.getInstance().logFile2(Log.getStackTraceString(e));
        }

        // A change of device time can start polling again through timeSetReceiver.
        BroadcastHookRegistrar.registerReceiver(DriverApplication.getInstance(),timeSetReceiver,new IntentFilter(Intent.ACTION_TIME_CHANGED));
    }

    public void startPolling() {
        try {
            pollThread.start();
        } catch (Exception e) {
            DriverLogger.getInstance().logFile2(Log.getStackTraceString(e));
        }
    }

    public void clearConfig() {
        preferences.clear();
        configMap.clear();
    }

    public boolean isConfigEmpty() {
        return configMap.isEmpty();
    }

    /**
     * 获取拉取待完成状态的时间间隔, 单位：ms, 非配置：120秒
     */
    public long getPollingCheckInterval() {
        // Config is in seconds: a value of 30 gives 30000 ms.
        return 1000 * getLong("polling_check_order_status", 120);
    }

    /**
     *
     * @return 当前使用的版本号
     */
    public String getCurrentVersion() {
        return getString("current_version", "0.1");
    }

    public String getPushIp() {
        return getString("push_ip", "");
    }
    public int getPushPort() {
        return getInt("push_port", 0);
    }

    /**
     * UTC时间与本机local时间之差，单位是秒。
     */
    public long getTimeOffset() {
        return timeOffset;
    }

    /**
     * UTC与Local时间是否相差5分钟以上
     */
    public boolean isTimeSkewed() {
        // Integer division truncates toward zero: an offset of 299 s gives 4 (not skewed), and
        // -300 s gives -5 (skewed).
        return Math.abs(getInstance().getTimeOffset() / 60) >= 5;
    }
    /**
     * 获取计价配置
     */
    private JSONObject getPricingConfig() {
        try {
            // optString yields a nested object's JSON text, which is reparsed here; unparseable
            // text gives an empty object, so every pricing getter falls back to its default.
            return new JSONObject(getString("pricing_config", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * 获取当前计价模式
     */
    public int getPricingMode() {
        return getInt("pricing_mode", 1, getPricingConfig());
    }

    /**
     * 获取坐标频率
     *
     * @return 单位毫秒
     */
    public int getLocationRate() {
        // For example, location_rate 2 gives 2000 ms.
        return 1000 * getInt("location_rate", 1, getPricingConfig());
    }

    /**
     * 获取上传坐标频率
     *
     * @return 单位毫秒
     */
    public int getUploadRate() {
        return 1000 * getInt("upload_rate", 10, getPricingConfig());
    }

    /**
     * 获取本地存储最大坐标数量
     */
    public int getMaxPoints() {
        return getInt("max_points", 50, getPricingConfig());
    }

    /**
     * 订单状态变更的需要推送先在本地缓存的频率
     *
     * @return 单位毫秒
     */
    public int getPushMinRate() {
        return 1000 * getInt("push_min_rate", 1, getPricingConfig());
    }

    /**
     * 清除目的地的距离
     */
    public int getClearRoadDestDist() {
        // The toggle's param wins when allowed; either way the fallback is 3000.
        ApolloExperiment apolloEx = ApolloSdk.getToggle("driver_order_set_config");
        if (apolloEx.isAllowed()) {
            return apolloEx.getParams().getParam("clear_road_dest_dist", 3000);
        }
        return 3 * 1000;
    }

    /**
     * 下个目的地的距离
     */
    public int getSetRoadDestDist() {
        ApolloExperiment apolloEx = ApolloSdk.getToggle("driver_order_set_config");
        if (apolloEx.isAllowed()) {
            return apolloEx.getParams().getParam("set_road_dest_dist", 3000);
        }
        return 3 * 1000;
    }

    /**
     * 拉取待完成状态的时间间隔,超过设定时间，则不弹结单之后的“去清路”
     */
    public long getPollingAlertClearDestinationThreshold() {
        // The default of 480 s, that is 8 minutes, becomes 480000 ms.
        return 1000 * getLong("polling_alert_clear_destination_threshold", 8 * 60);
    }

    public String getPersonMsgUrl() {
        return getString("person_msg_url", null);
    }

    public String getConnectUsUrl() {
        return getString("connect_us_url", null);
    }

    public int getDestMaxEditNum() {
        try {
            return getInt("dest_max_edit_num", 3);
        } catch (Exception e) {

        }
        return 3;
    }

    public String getConsumerHotline() {
        return getString("consumer_hotline", "");
    }

    public int getHallBroadcastOrder() {
        return getInt("hall_broadcast_order", 0);
    }

    /** 1 turns on the trip picker's order filter. */
    public int getTripPickerFilterSwitch() {
        return getInt("trip_picker_filter_switch", 0);
    }

    public String getHttpsUrl(String json) {
        // The "https_url" value is the nested object copied in from a response; a missing inner
        // key gives "" from optString.
        JSONObject jsonObject = new JSONObject(configMap).optJSONObject("https_url");
        if (jsonObject != null) {
            return jsonObject.optString(json);
        }

        return null;
    }

    /**
     * Setting stopped before interrupting makes the poll loop exit once its wait is broken, rather
     * than retry.
     */
    final ResponseListener<String> pollListener = new ConfigResponseCallback<String>() {

        @Override
        protected void onConfigUpdated() {
            if (pollThread != null) {
                pollThread.requestStop();
                pollThread.interrupt();
            }
        }
    };

    private final class PollThread extends Thread {

        /**
         * Volatile because requestStop runs on the callback's thread while run() reads the flag.
         */
        private volatile boolean stopped = false;

        private final Object lock = new Object();

        public void requestStop() {
            stopped = true;
        }

        @Override
        public void run() {
            Thread.currentThread().setName("Local GetConfig thread");
            // Resetting here drops any requestStop that came before run() began.
            stopped = false;
            int maxCount=10;
            for (int i = 0; i < maxCount && !stopped; i++) {
                if (NetworkUtil.isConnected(DriverApplication.getInstance())) {
                    new ThreadCallbackDispatcher().dispatch(pollListener);
                }

                // 每次poll后等待20s
                synchronized (lock) {
                    try {
                        // Returns after 20 s or when interrupted.
                        lock.wait(20000);

                        if(!SessionStatsWrapper.getInstance().isPaused()){
                            // Once the wrapper reports not paused, the loop ends after this pass,
                            // because i becomes 1 and 1 < 1 fails; otherwise up to 10 attempts
                            // run, about 200 s in all.
                            maxCount=1;
                        }

                    } catch (InterruptedException e) {
                        // An interrupt without stopped set only skips the rest of the wait, and
                        // polling continues.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     *
     * @param rawResult 原始字符串
     * @param resultJson 原始字符串转成Json
     */
    protected synchronized void updateConfig(String rawResult, JSONObject resultJson) {

        if(TextUtils.isEmpty(rawResult)){
            return ;
        }

        // Defaults to "0.1", so it is empty only when the stored value is "".
        String curVersion= getCurrentVersion();
        if (TextUtils.isEmpty(curVersion)) {
            return;
        }

        boolean save=false;
        // A new version replaces the config: keys are copied in, then keys the response lacks are
        // removed, so stored {a,b} with response {a,c} becomes {a,c}.
        if (!curVersion.equals(resultJson.optString("current_version"))) {

            Iterator<String> it = resultJson.keys();
            while (it.hasNext()) {
                String key = it.next();
                configMap.put(key, resultJson.opt(key));
            }

            // ConcurrentHashMap's key-set iterator supports remove while keys are being walked.
            Iterator<String> stale = configMap.keySet().iterator();
            while (stale.hasNext()) {
                if (!resultJson.has(stale.next())) {
                    stale.remove();
                }
            }

            // The raw text is what the constructor reparses on the next launch.
            preferences.putString("config", rawResult);

        } else {
            Iterator<String> it = resultJson.keys();
            while (it.hasNext()) {

                String key = it.next();
                // At the same version the response is a partial update: its keys are merged, apart
                // from the status fields and the version.
                if (TextUtils.isEmpty(key) || "errno".equals(key) || "errmsg".equals(key)
                        || "current_version".equals(key)) { // current_version 已经在上面判断
                    continue;
                }

                configMap.put(key, resultJson.opt(key));
                save = true;
            }

            if (save) {
                // The whole map is serialized, not the raw text, so keys absent from this response
                // survive.
                preferences.putString("config", new JSONObject(configMap).toString());
            }
        }

        if (resultJson.has("lang") && !LanguageManager.getInstance().isFirstLaunch()) {
            String lang = resultJson.optString("lang");
            LanguageManager.getInstance().setLanguage(lang);
        }

        // UTC时间
        if (resultJson.has("utc")) {
            // Both sides are in seconds: a server 1000 s ahead gives 1000, which is skewed and
            // triggers onTimeSkewed.
            timeOffset = resultJson.optLong("utc") - TimeUtils.getCurrentTimeSeconds();
            if (isTimeSkewed()) {
                AppInfoUtil.onTimeSkewed(DriverApplication.getInstance());
            }
        }
    }

    private String getString(String key, String defVal) {
        return getString(key, defVal, null);
    }

    /**
     * A null json means the current config map; pricing getters pass their parsed sub-object
     * instead.
     */
    private String getString(String key, String defVal, JSONObject json) {
        if (json == null) {
            json = new JSONObject(configMap);
        }

        return json.optString(key, defVal);
    }

    private int getInt(String key, int defVal) {
        return getInt(key, defVal, null);
    }

    private int getInt(String key, int defVal, JSONObject json) {
        if (json == null) {
            json = new JSONObject(configMap);
        }

        // optInt also converts numeric strings such as "5" and otherwise returns defVal.
        return json.optInt(key, defVal);
    }

    private long getLong(String key, long defVal) {
        JSONObject json = new JSONObject(configMap);
        return json.optLong(key, defVal);
    }

    private final BroadcastReceiver timeSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                synchronized (this) {
                    // A finished Thread cannot be restarted, so a new PollThread replaces it, and
                    // a live one is left alone.
                    if (pollThread == null || !pollThread.isAlive()) {
                        pollThread = new PollThread();
                        pollThread.start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
