/*
 * Records an app "visit" analytics event, keeping its state in the key-value namespace
 * "app_visit_info": onboarding flags, the first visit time, a background-switch flag, and any
 * pending deep-link or push source. isOnboardingDone checks two stored flags and then calls
 * trackVisit. trackVisit works out the elapsed time, picks the visit source and clears the key it
 * read. It calls reportVisit only when no time is known or the 30-second window is exceeded.
 * reportVisit logs the values and sends them, with a battery-optimization flag, as one tracked
 * event.
 */
package com.didichuxing.driver.sdk.util;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.didi.sdk.util.StringUtils;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

public class AppVisitTracker {

    /**
     * Session window in milliseconds (30 000); a gap longer than this is reported as a new visit.
     */
    private static final Long sessionTimeout = 30 * 1000L;

    /**
     * 查询是否完成Onboarding。
     */
    public static boolean isOnboardingDone() {
        boolean showGuide = KvStore.getBoolean("app_visit_info", "app_has_show_guide", false);
        boolean hasPermission = KvStore.getBoolean("app_visit_info", "app_has_permission", false);
        // Both flags must be true, and trackVisit runs only on that path, so each call that
        // returns true may report a visit.
        if (showGuide && hasPermission) {
            trackVisit();
            return true;
        }
        return false;
    }

    /**
     * 端内埋点：司机助手端被用户使用的业务指标点：visit
     */
    public static void trackVisit() {
        long appVisitTime = KvStore.getLong("app_visit_info", "app_visit_time", 0L);
        // currentTime stays 0 on the first visit. It stays the stored time when the background
        // flag was set, and this call then clears the flag. Otherwise it becomes now.
        long currentTime = appVisitTime;
        if (appVisitTime != 0) {
            if (!KvStore.getBoolean("app_visit_info", "app_visit_switch_background", false)) {
                currentTime = System.currentTimeMillis();
            } else {
                KvStore.putBoolean("app_visit_info", "app_visit_switch_background", false);
            }
        }

        // Example: stored time 1 000 000, background flag set, now 1 045 000 gives overTime 45 000
        // > 30 000, so a visit is reported. Without the flag currentTime is now, overTime is near
        // 0, and nothing is reported.
        long overTime = System.currentTimeMillis() - currentTime;
        // The time is written only when absent, so later calls keep measuring from this first
        // timestamp.
        if (appVisitTime == 0) {
            KvStore.putLong("app_visit_info", "app_visit_time", System.currentTimeMillis());
        }

        String type;
        String gibt_channel_h5 = KvStore.getString("app_visit_info", "app_deeplink_uri", "");
        String push = KvStore.getString("app_visit_info", "app_push", "");
        // A deep link takes priority over a push, and each source key is cleared once read, so a
        // source counts toward one visit only.
        if (!StringUtils.isEmpty(gibt_channel_h5)) {
            type = "ext";
            KvStore.putString("app_visit_info", "app_deeplink_uri", "");
        } else if (!StringUtils.isEmpty(push)) {
            type = "push";
            // A push value of exactly "push" sets the type but sends an empty channel; any other
            // push value is sent as the channel.
            if ("push".equals(push)) {
                push = "";
            }
            gibt_channel_h5 = push;
            KvStore.putString("app_visit_info", "app_push", "");
        } else {
            type = "auto";
        }

        // Reported on a first visit (currentTime 0) or when the gap exceeds the timeout; the cold
        // flag defaults to true when unset.
        if (currentTime == 0 || overTime > sessionTimeout) {
            boolean isCold = KvStore.getBoolean("app_visit_info", "app_visit_is_cold", true);
            String style = isCold ? "cold" : "hot";
            String otherid = DeviceUtils.isFirstLaunch() ? "first" : "";
            String cityId = SessionInfo.getInstance().getRefreshToken();
            String countryCode = DeviceInfo2.getInstance().getDeviceModel();

            reportVisit(type, style, SessionInfo.getInstance().getDeviceId(), SessionInfo.getInstance().getUserId(), SessionInfo.getInstance().getAccessToken(), cityId, countryCode, gibt_channel_h5, otherid);
        }
    }

    /**
     * 端内埋点：司机助手端被用户使用的业务指标点：visit
     */
    private static void reportVisit(String type, String style, String driverId, String phone,
                                    String ticket, String cityId, String countryCode, String gibt_channel_h5, String otherid) {
        // The log line masks the ticket, while the event map below carries the actual value.
        DriverLogger.getInstance().log("coffer_tag", "type ： " + type + " ,style : " + style
                + " ,cityId : " + cityId + " ,driverId : " + driverId + " ,phone : " + phone
                + " ,ticket : ***" + " ,countryCode : " + countryCode + " ,gibt_channel_h5 : " + gibt_channel_h5
                + " ,otherid : " + otherid);
        Map<String, Object> params = new HashMap<>();
        params.put("k", "visit");
        params.put("type", type);
        params.put("style", style);
        params.put("driver_id", driverId);
        params.put("phone", phone);
        params.put("ticket", ticket);
        params.put("d_city_id", cityId);
        params.put("d_country_code", countryCode);
        params.put("gibt_channel_h5", gibt_channel_h5);
        params.put("otherid", otherid);
        // "1" when the app is exempt from battery optimization, empty otherwise.
        params.put("authorisation_type", isBatteryOptimizationIgnored() ? "1" : "");
        OmegaSDKAdapter.trackEvent("ibt_gd_appvisit_sw", params);
    }

    /**
     * 是否已经忽略电池优化
     */
    private static boolean isBatteryOptimizationIgnored() {
        boolean isIgnored = false;
        // The PowerManager check needs API 23 (M); older devices report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = DriverApplication.getInstance().getApplication();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                isIgnored = pm.isIgnoringBatteryOptimizations(context.getPackageName());
            }
        }
        return isIgnored;
    }

}
