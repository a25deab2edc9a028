/*
 * Sends a settings event log: a string map of user id, a fixed system type, app name and event id,
 * plus page and button ids when given, uploaded through LogCollector.
 */
package com.didiglobal.driver.order.setting;

import android.text.TextUtils;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didiglobal.driver.upload.LogCollector;

import java.util.HashMap;
import java.util.Map;

final class SettingEventTracker {
    public static void trackEvent(String eventId) {
        // Passes null ids, so the map holds only the four base keys.
        trackEventWithIds(eventId, null, null);
    }

    public static void trackEventWithIds(String eventId, String pageId, String btnId) {
        Map<String, String> map = new HashMap<>();
        map.put("driver_phone", SessionInfo.getInstance().getUserId());
        map.put("system_type", "1");
        map.put("app_version", DriverApplication.getInstance().getAppName());
        map.put("event_id", eventId);
        // Null or empty ids are left out rather than sent as empty strings.
        if (!TextUtils.isEmpty(pageId)) {
            map.put("page_id", pageId);
        }
        if (!TextUtils.isEmpty(btnId)) {
            map.put("btn_id", btnId);
        }
        new LogCollector().uploadLog(map, null);
    }
}
