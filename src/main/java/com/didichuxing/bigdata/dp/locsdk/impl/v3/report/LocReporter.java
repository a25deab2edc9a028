/*
 * Counts success and error outcomes in a map. Once the configured interval has passed since the
 * first outcome or the last upload, it adds driver and order fields and sends the whole map as one
 * tracker event, then clears it. Both listener methods count first and then check whether an
 * upload is due.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.report;

import com.didi.map.sdk.maprouter.info.DriverInfoManager;
import com.didichuxing.bigdata.dp.locsdk.DLog;
import com.didichuxing.bigdata.dp.locsdk.EventTracker;
import com.didichuxing.bigdata.dp.locsdk.LocConfig;
import com.didichuxing.bigdata.dp.locsdk.LocError;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件上报器
 */
public class LocReporter implements ReportListener {
    private final long reportIntervalMs;
    /**
     * -1 means no outcome has been seen yet, so the first reportIfDue call starts the interval
     * clock instead of uploading.
     */
    private long lastReportTime = -1;
    private final Map<String, Object> eventCounts = new HashMap<>();

    public LocReporter() {
        // Seconds become milliseconds, so 60 gives 60000; multiplying by 1000L keeps the product
        // in long.
        reportIntervalMs = LocConfig.getInstance().getReportIntervalSeconds() * 1000L;
    }

    @Override
    public void onSuccess() {
        countEvent("succ");
        reportIfDue();
    }

    @Override
    public void onError(LocError error) {
        // A null error is ignored: nothing is counted and no upload check runs.
        if (error == null) {
            return;
        }

        int errorCode = error.getErrorCode();
        // Codes 101 and 301 each get their own counter, and every other code falls under
        // err_other.
        switch (errorCode) {
            case 101:
                countEvent("err_perm");
                break;
            case 301:
                countEvent("err_net");
                break;
            default:
                countEvent("err_other");
                break;
        }

        reportIfDue();
    }

    private void countEvent(String eventName) {
        try {
            if (!eventCounts.containsKey(eventName)) {
                eventCounts.put(eventName, 1);
            } else {
                // Count values are the Integers stored by put; any failure here is caught and only
                // logged.
                int count = (int) eventCounts.get(eventName);
                eventCounts.put(eventName, count + 1);
            }
        } catch (Exception e) {
            DLog.d("LocReporter tryPlusOneWithKey: " + eventName + ", " + e.getMessage());
        }
    }

    private void reportIfDue() {
        if (lastReportTime < 0) {
            lastReportTime = System.currentTimeMillis();
        }

        long now = System.currentTimeMillis();
        // The test is strictly greater, so with 60000 ms an outcome exactly 60000 ms after the
        // start does not upload, but a later one does.
        boolean isDue = now - lastReportTime > reportIntervalMs;

        if (isDue) {
            lastReportTime = now;
            eventCounts.put("driver_id", DriverInfoManager.getInstance().getDriverId());
            eventCounts.put("order_stage", DriverInfoManager.getInstance().getOrderStage());
            eventCounts.put("order_id", DriverInfoManager.getInstance().getOrderId());
            eventCounts.put("locsdk_version", "1.2.003");
            eventCounts.put("app_version", DriverInfoManager.getInstance().getAppVersion());
            EventTracker.trackEvent("map_driver_locsdk_upload_bt", eventCounts);
            // Clearing drops both the counts and the context fields, so the next window starts
            // from zero.
            eventCounts.clear();
        }

    }
}
