/*
 * Measures several numbered elements of one loading type and sends one combined
 * map_driver_loading_sw event once enough of them have ended. markStart and markEnd record
 * wall-clock times per element id. Each markEnd tries flush, which fires when the number of ended
 * ids reaches expectedCount, or sooner when onRetry forces it. buildReport turns the start and end
 * pairs into per-element durations and a loading_time equal to the longest, and flush adds the
 * shared order, driver and device fields. Timing state is cleared after every send or discarded
 * report and on end.
 */
package com.didi.map.global.component.driveromega.loading;

import android.os.Build;

import com.didi.common.map.util.DLog;

import java.util.HashMap;
import java.util.Map;

public class ElementReporter extends BaseReporter {
    /**
     * Keyed by element id; a repeated id keeps only its latest time.
     */
    private final HashMap<Integer, Long> startTimes = new HashMap<>();
    private final HashMap<Integer, Long> endTimes = new HashMap<>();
    /**
     * Counts onRetry calls since the last reset and is sent as rp_fail_num for types 12 and 13.
     */
    private int retryCount = 0;
    /**
     * -1 means no reason yet; a slow element sets 0 and the retry limit sets 2.
     */
    private int slowReason = -1;

    /**
     * Passes false so no stopwatch exists, which makes the inherited start and report do nothing;
     * timing goes through markStart and markEnd instead.
     */
    public ElementReporter(int type) {
        super(type, false);
    }

    @Override
    protected boolean isTimeCheckRequired() {
        return false;
    }

    public void markStart(int elementId) {
        if (!isUploadEnabled()) return;

        // For type 13, keep timing while element 2 has started but not yet ended
        if (getType() == 13) {
            Long start = startTimes.get(2);
            Long end = endTimes.get(2);
            // This also blocks a second start of element 2, so its first start time stands until
            // it ends.
            if (start != null && start > 0 && (end == null || end == 0)) {
                return;
            }
        }
        startTimes.put(elementId, System.currentTimeMillis());
    }

    /**
     * The end time is stored even when no start exists for the id; buildReport then counts its
     * duration as 0.
     */
    public void markEnd(int elementId) {
        if (!isUploadEnabled()) return;
        endTimes.put(elementId, System.currentTimeMillis());
        flush(false);
    }

    private void flush(boolean forceFlush) {
        if (!isUploadEnabled()) return;

        // Counts distinct ended ids: with type 12, ending ids 0, 1 and 2 fires on the third
        // markEnd, while ending id 1 twice still leaves the size at 1.
        if (endTimes.size() == expectedCount() || forceFlush) {
            Map<String, Object> reportData = buildReport();
            // A null report means some element took too long; state is cleared without sending.
            if (reportData == null) {
                reset();
                return;
            }
            // Copied so the shared fields are added to a separate map.
            Map<String, Object> finalReport = new HashMap<>(reportData);

            finalReport.put("timestamp", System.currentTimeMillis() / 1000);
            finalReport.put("os_type", "android");
            finalReport.put("app_version", com.didi.map.sdk.maprouter.config.DriverInfoManager.getInstance().getAppVersion());
            finalReport.put("order_id", com.didi.map.sdk.maprouter.OrderInfoManager.getInstance().getOrderId());
            finalReport.put("product_id", com.didi.map.sdk.maprouter.config.DriverInfoManager.getInstance().getProductId());
            finalReport.put("country_code", com.didi.map.sdk.maprouter.config.DriverInfoManager.getInstance().getCountryCode());
            finalReport.put("driver_id", com.didi.map.sdk.maprouter.config.DriverInfoManager.getInstance().getDriverId());
            finalReport.put("type", getType());
            finalReport.put("entrance", entrance);
            finalReport.put("page", page);

            com.didi.map.sdk.maprouter.MapType mapType = com.didi.map.sdk.maprouter.config.DriverInfoManager.getInstance().getMapType();
            int mappedType = 0;
            if (mapType == com.didi.map.sdk.maprouter.MapType.didi) mappedType = 1;
            else if (mapType == com.didi.map.sdk.maprouter.MapType.huawei) mappedType = 2;

            finalReport.put("map_type", mappedType);
            finalReport.put("navi_type", navType);
            finalReport.put("order_type", orderType);
            finalReport.put("device", Build.MODEL);

            com.didi.map.global.component.driveromega.OmegaTracker.trackEvent("map_driver_loading_sw", finalReport);
            DLog.d("BlockFeatureReporter", "map_driver_loading_sw : " + finalReport);

            reset();
        }
    }

    private Map<String, Object> buildReport() {
        HashMap<String, Object> reportData = new HashMap<>();
        long maxDuration = 0;

        for (Map.Entry<Integer, Long> entry : endTimes.entrySet()) {
            Integer id = entry.getKey();
            Long end = entry.getValue();
            Long start = startTimes.get(id);
            if (id != null) {
                // Example: start 1000 and end 1008 give 8, which is slow for any id but 0, since
                // id 0 needs more than 10.
                long duration = (end != null && start != null) ? end - start : 0;
                // Clamped so a clock step backwards cannot give a negative time or lower
                // loading_time.
                if (duration < 0) duration = 0;
                if (duration > maxDuration) maxDuration = duration;

                // One duration of 600000 or more discards the whole report, even after other
                // elements were added.
                if (duration >= 600000) return null;

                String key = "element_time_" + id;
                boolean isSlow = (id == 0) ? (duration > 10) : (duration > 5);
                if (isSlow) slowReason = 0;
                reportData.put(key, duration);
            }
        }

        // This is the longest single element duration, not the sum; e.g. 8 and 3 give 8.
        reportData.put("loading_time", maxDuration);

        if (getType() == 13 || getType() == 12) {
            // For type 13 one retry is not counted as a failure, so 3 retries are sent as 2.
            if (retryCount > 0 && getType() == 13) retryCount--;
            reportData.put("rp_fail_num", retryCount);
            if (slowReason != -1) reportData.put("slow_reason", slowReason);
        }

        return reportData;
    }

    /**
     * The count grows even when upload is off; on the 20th retry slow_reason becomes 2 and the
     * report is sent with whatever elements have ended.
     */
    public void onRetry() {
        retryCount++;
        if (retryCount >= 20) {
            slowReason = 2;
            flush(true);
        }
    }

    private void reset() {
        startTimes.clear();
        endTimes.clear();
        retryCount = 0;
        slowReason = -1;
    }

    /**
     * Type 11 waits for 2 ended elements, every other type for 3.
     */
    private int expectedCount() {
        return (getType() == 11) ? 2 : 3;
    }

    /**
     * Clears the element times and retry state rather than stopping a stopwatch, so nothing is
     * sent.
     */
    @Override
    public void end() {
        reset();
    }
}
