/*
 * Sends an analytics event when the map view settles at a different value than before, with the
 * before and after values and the order and driver ids. When a remote toggle is on, a gesture
 * listener is registered. A gesture start records the baseline and marks the change as
 * gesture-driven. Every idle callback after the second records the current value and schedules a
 * report 200 ms later, replacing any pending one. A report is dropped when the two values differ
 * by at most 0.01; otherwise it is sent and the current value becomes the new baseline.
 */
package com.didichuxing.map.maprouter.sdk.business.playorder;

import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.b.j;
import com.didi.common.map.b_2;
import com.didi.map.sdk.sharetrack.a.EmptyGestureListener;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

import java.util.HashMap;
import java.util.Map;

public class MapZoomChangeTracking {


    private boolean gestureFlag = false;
    private double lastZoom; //手势开始状态的ZOOM
    private double currentZoom;
    /**
     * Counts idle callbacks for the tracker's whole life and is never reset, so only the first two
     * callbacks are skipped.
     */
    private int idleCount = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private final ZoomReporter reporter = new ZoomReporter();
    private final b_2 map;
    private final String orderId;

    public MapZoomChangeTracking(b_2 map, String orderId) {
        this.map = map;
        this.orderId = orderId;
        startTracking();
    }

    private void startTracking() {
        try {
            // Any failure while reading the toggle or registering is caught and logged, which
            // leaves tracking off.
            if (com.didichuxing.apollo.sdk.a_2.a("global_map_driver_broadorder_zc_tracking_toggle").c()) {
                map.a(cameraListener);
                lastZoom = map.h().b;
            }
        } catch (Throwable e) {
            RouterUtils.logDebugFormat("MapZoomChangeTracking", "startTrack.Exp" + e.getMessage());
        }
    }

    private final j cameraListener = new EmptyGestureListener() {
        @Override
        public boolean b(float v, float v1) {
            // Takes the baseline at gesture start, so the report compares the value after the
            // gesture with the one before it.
            gestureFlag = true;
            lastZoom = map.h().b;
            return super.b(v, v1);
        }

        @Override
        public void a() {
            super.a();
            idleCount++;
            currentZoom = map.h().b;
            // the first two callbacks are ignored
            if (idleCount <= 2) {
                return;
            }
            // Type 1 when no gesture has been seen since the last sent report, 2 otherwise.
            reporter.scheduleReport(!gestureFlag ? 1 : 2);
        }
    };

    private boolean isSameZoom(final double lastZoom, final double nextZoom) {
        // With a 0.01 tolerance, 15.004 against 15.0 counts as unchanged, while 15.02 against 15.0
        // is reported.
        return Math.abs(lastZoom - nextZoom) <= 0.01;
    }

    public void stopTracking() {
        try {
            if (null != map) {
                map.b(cameraListener);
            }
            // Passing null clears every pending report posted on this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        } catch (Throwable e) {
            RouterUtils.logDebugFormat("MapZoomChangeTracking", "destroy.Exp" + e.getMessage());
        }
    }


    private class ZoomReporter implements Runnable {

        private int reportType = 1; //1:触发，2:手势
        public ZoomReporter() {

        }

        /**
         * Debounce: the type is overwritten and the report reposted, so several idle callbacks
         * within 200 ms send one event carrying the latest type.
         */
        public void scheduleReport(int reportType) {
            this.reportType = reportType;
            handler.removeCallbacks(this);
            handler.postDelayed(this, 200);
        }

        @Override
        public void run() {
            // On an unchanged value, gestureFlag and lastZoom are left as they were, so the next
            // report still measures against the old baseline.
            if (isSameZoom(lastZoom, currentZoom)) {
                //相同的ZOOM，过滤，不上报。
                return;
            }

            // Clearing the flag makes later idle-only changes report as type 1 until another
            // gesture starts.
            gestureFlag = false;
            // af: zoom after the change, bf: zoom before the change
            Map<String, Object> map = new HashMap<>();

            map.put("af", currentZoom);
            map.put("bf", lastZoom);
            map.put("order_id", orderId);
            map.put("type", reportType);
            map.put("driver_id", com.didi.map.sdk.maprouter.driver.DriverInfoManager.getInstance().getDriverId());

            com.didiglobal.omegasdkadapter.OmegaSDKAdapter.trackEvent("ibt_broadcast_card_map_view_change_ck", map);

            // The sent value becomes the baseline for the next comparison.
            lastZoom = currentZoom;
        }
    }
}
