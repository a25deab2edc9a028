/*
 * Counts upload results by report key. On a fixed period it sends the accumulated counts, plus
 * driver and order fields, as one analytics event and then clears them. recordResult and the
 * report synchronize on the same singleton, so each count lands in exactly one batch. Scheduling
 * starts lazily: the first recorded result creates a main-looper Handler and posts the
 * self-rescheduling runnable, so nothing is reported before any result arrives.
 */
package com.didi.trackupload.sdk.util;

import android.os.Handler;
import android.os.Looper;

import com.didi.map.sdk.maprouter.info.DriverInfoManager;
import com.didi.trackupload.sdk.core.UploadResult;
import com.didichuxing.bigdata.dp.locsdk.LocSdkConfig;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

public class PeriodResultTracker {

    public static final PeriodResultTracker INSTANCE = new PeriodResultTracker();

    public static PeriodResultTracker getInstance() {
        return INSTANCE;
    }

    private Handler handler;
    /**
     * Both defaults are overwritten by the constructor from LocSdkConfig.
     */
    private long periodMillis = 60 * 1000;
    private boolean enabled = true;

    private final Map<String, Integer> resultCounts = new HashMap<>();


    private final Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {

            reportPeriodResults();

            // Reposting itself keeps the cycle running on the main thread, including through
            // periods with no results.
            handler.postDelayed(this, periodMillis);
        }
    };

    private PeriodResultTracker() {
        this.enabled = LocSdkConfig.getInstance().isUploadResultTrackEnabled();
        // The config gives seconds, so 60 becomes 60000 ms.
        this.periodMillis = LocSdkConfig.getInstance().getUploadResultTrackPeriod() * 1000L;
    }

    private synchronized void reportPeriodResults() {
        try {
            // An empty period sends no event and returns before the clear below.
            if (resultCounts.isEmpty()) {
                TrackLogger.log("PeriodResultTracker", "track period notResult return");
                return;
            }

            // The counts are copied into a map that also takes the context fields. For example,
            // two successes and one unknown error give {<success key>=2, <unknown key>=1,
            // driver_id=…, …}.
            final Map<String, Object> params = new HashMap<>(resultCounts);

            // 加上必要配置
            params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
            params.put("order_stage", DriverInfoManager.getInstance().getOrderStage());
            params.put("order_id", DriverInfoManager.getInstance().getOrderId());
            params.put("tracksdk_version-SDK", "1.0.016");
            params.put("app_version", DriverInfoManager.getInstance().getAppVersion());

            OmegaSDKAdapter.trackEvent("map_driver_tracksdk_upload_bt", params);

            TrackLogger.log("PeriodResultTracker", "track period uploadResult : " + resultCounts);
        } catch (Throwable e) {
        }

        // 上报完之后，清空缓存
        resultCounts.clear();
    }

    public synchronized void recordResult(UploadResult result) {
        // When tracking is disabled, nothing is counted and the Handler is never created, so no
        // report is ever scheduled.
        if (!enabled) {
            return;
        }

        if (result == null) {
            // Null results are counted under the unknown-error key.
            result = UploadResult.ERR_UNKNOWN;
        }

        // 累积更新上传结果
        final String reportKey = result.getReportKey();
        final Integer count = resultCounts.get(reportKey);
        if (count != null) {
            resultCounts.put(reportKey, count + 1);
        } else {
            resultCounts.put(reportKey, 1);
        }

        // Only the first call schedules the report; later calls just add to the counts.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(reportRunnable, periodMillis);
        }

    }

}
