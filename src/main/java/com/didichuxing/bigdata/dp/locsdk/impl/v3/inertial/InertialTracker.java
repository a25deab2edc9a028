/*
 * Reports tunnel positioning telemetry as analytics events. Each static method builds a fresh map
 * with the current order and driver ids from DriverInfoManager, adds its own fields and the shared
 * static naviType, and passes it to OmegaSDKAdapter.trackEvent under a fixed event name.
 * Exceptions are caught and only logged through DLog. The nested InertialSegment collects a start
 * point, an inertial stop point and a GPS stop point. It measures route distance between them over
 * a list of per-segment lengths, reports the implied speeds once, and then clears its points.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.inertial;

import com.didi.map.sdk.maprouter.info.DriverInfoManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DLog;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InertialTracker {
    // 随每个埋点上报的导航类型
    public static int naviType = -1;

    /**
     * 隧道定位启动失败，记录失败的原因
     * @param description 失败原因说明
     * @param point 失败的点
     */
    public static void trackStartFailedReason(int description, InertialDatum point) {
        // Exceptions from DriverInfoManager or the adapter are caught below, so a reporting
        // failure does not propagate into the caller's positioning flow.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("fail_reason", description);
            params.put("order_id", DriverInfoManager.getInstance().getOrderId());
            params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
            // With a null point the event is still sent with the reason, using 0.0 for the
            // coordinates and 0L for both times.
            params.put("longitude", point == null ? 0.0 : point.getLongitude());
            params.put("latitude", point == null ? 0.0 : point.getLatitude());
            params.put("gps_time", point == null ? 0L : point.getTime());
            params.put("local_time", point == null ? 0L : point.getLocalTime());
            params.put("navi_type", naviType);
            OmegaSDKAdapter.trackEvent("tech_global_map_inertial_start_fail_reason", params);
        } catch (Exception e) {
            DLog.d(InertialLocator.TAG + "### trackStartFailedReason: " + e.getMessage());
        }
    }

    /**
     * 记录隧道定位的停止原因
     * @param description 停止原因说明
     * @param point 停止的点
     */
    public static void trackStoppedReason(int description, InertialDatum point) {
        // Same shape as the start-failure report, but the code goes under stop_reason and a
        // different event name.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("stop_reason", description);
            params.put("order_id", DriverInfoManager.getInstance().getOrderId());
            params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
            params.put("longitude", point == null ? 0.0 : point.getLongitude());
            params.put("latitude", point == null ? 0.0 : point.getLatitude());
            params.put("gps_time", point == null ? 0L : point.getTime());
            params.put("local_time", point == null ? 0L : point.getLocalTime());
            params.put("navi_type", naviType);
            OmegaSDKAdapter.trackEvent("tech_global_map_inertial_stop_reason", params);
        } catch (Exception e) {
            DLog.d(InertialLocator.TAG + "### trackStoppedReason: " + e.getMessage());
        }
    }

    /**
     * 记录隧道定位精度
     * @param pre 隧道定位点
     * @param cur gps点
     */
    public static void trackInertialPrecision(DIDILocation pre, DIDILocation cur) {
        // Both locations are required; if either is null, nothing is sent, unlike the start and
        // stop reports, which substitute zeros.
        if (pre == null || cur == null) {
            return;
        }

        try {
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", DriverInfoManager.getInstance().getOrderId());
            params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
            // Keys prefixed i_ carry pre and keys prefixed g_ carry cur, so both fixes can be
            // compared within one event.
            params.put("i_longitude", pre.getLongitude());
            params.put("i_latitude", pre.getLatitude());
            params.put("i_speed", pre.getSpeed());
            params.put("i_provider", pre.getProvider());
            params.put("i_gps_time", pre.getTime());
            params.put("i_local_time", pre.getLocalTime());

            params.put("g_longitude", cur.getLongitude());
            params.put("g_latitude", cur.getLatitude());
            params.put("g_speed", cur.getSpeed());
            params.put("g_provider", cur.getProvider());
            params.put("g_gps_time", cur.getTime());
            params.put("g_local_time", cur.getLocalTime());

            params.put("navi_type", naviType);
            OmegaSDKAdapter.trackEvent("tech_global_map_inertial_precision", params);

        } catch (Exception e) {
            DLog.d(InertialLocator.TAG + "### trackInertialPrecision: " + e.getMessage());
        }
    }

    /**
     * 记录gps点对隧道定位的纠偏情况
     * @param pre 纠偏前的点（隧道定位点）
     * @param cur 纠偏后的点（gps点）
     */
    public static void trackGPSCorrection(DIDILocation pre, DIDILocation cur) {
        // Same null rule as the precision report; the payload is identical, and only the event
        // name below differs.
        if (pre == null || cur == null) {
            return;
        }

        try {
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", DriverInfoManager.getInstance().getOrderId());
            params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
            params.put("i_longitude", pre.getLongitude());
            params.put("i_latitude", pre.getLatitude());
            params.put("i_speed", pre.getSpeed());
            params.put("i_provider", pre.getProvider());
            params.put("i_gps_time", pre.getTime());
            params.put("i_local_time", pre.getLocalTime());

            params.put("g_longitude", cur.getLongitude());
            params.put("g_latitude", cur.getLatitude());
            params.put("g_speed", cur.getSpeed());
            params.put("g_provider", cur.getProvider());
            params.put("g_gps_time", cur.getTime());
            params.put("g_local_time", cur.getLocalTime());

            params.put("navi_type", naviType);
            OmegaSDKAdapter.trackEvent("tech_global_map_inertial_gps_correction", params);

        } catch (Exception e) {
            DLog.d(InertialLocator.TAG + "### trackGPSCorrection: " + e.getMessage());
        }
    }

    /**
     * 记录每一段隧道的生产力情况
     */
    public static void trackProductivity(TunnelSegment tunnel, double inertialLen) {
        // Only the tunnel itself is checked. Its start and end points are not set by the
        // TunnelSegment constructor, and if either is null the field access throws inside the try,
        // so the event is dropped and only logged.
        if (tunnel == null) {
            return;
        }

        try {
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", DriverInfoManager.getInstance().getOrderId());
            params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
            params.put("tunnel_start_lon", tunnel.getStartPoint().longitude);
            params.put("tunnel_start_lat", tunnel.getStartPoint().latitude);
            params.put("tunnel_end_lon", tunnel.getEndPoint().longitude);
            params.put("tunnel_end_lat", tunnel.getEndPoint().latitude);
            // tunnel_len is whatever was stored with setLength (0.0 if never set), reported next
            // to the caller's inertialLen for comparison.
            params.put("tunnel_len", tunnel.getLength());
            params.put("inertial_len", inertialLen);
            params.put("navi_type", naviType);
            OmegaSDKAdapter.trackEvent("tech_global_map_inertial_productivity", params);
        } catch (Exception e) {
            DLog.d(InertialLocator.TAG + "### trackProductivity: " + e.getMessage());
        }
    }

    /**
     * 隧道定位时产生异常的情况
     * @param description 异常描述
     */
    public static void trackException(int description) {
        // Carries only the error code, the ids and naviType, with no position.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("error_type", description);
            params.put("order_id", DriverInfoManager.getInstance().getOrderId());
            params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
            params.put("navi_type", naviType);
            OmegaSDKAdapter.trackEvent("tech_global_map_inertial_exception", params);
        } catch (Exception e) {
            DLog.d(InertialLocator.TAG + "### trackException: " + e.getMessage());
        }
    }

    /**
     * 记录超速的情况
     */
    public static void trackSpeedExceedLimit(float curSpeed, int limitSpeed) {
        // Both speeds are reported exactly as passed; no unit conversion happens here.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("cur_speed", curSpeed);
            params.put("limit_speed", limitSpeed);
            params.put("order_id", DriverInfoManager.getInstance().getOrderId());
            params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
            params.put("navi_type", naviType);
            OmegaSDKAdapter.trackEvent("tech_global_map_inertial_speed_exceed", params);
        } catch (Exception e) {
            DLog.d(InertialLocator.TAG + "### trackSpeedExceedLimit: " + e.getMessage());
        }
    }

    /**
     * 记录隧道定位速度的统计
     */
    static class InertialSegment {

        /**
         * Length of each route segment, indexed by InertialDatum.getSegmentIndex. The reference is
         * stored as given, so changes made by the owner of the list are seen by later distance
         * calls.
         */
        private final List<Double> distances;
        private InertialDatum startPoint;
        private InertialDatum stopPoint;
        private InertialDatum gpsStopPoint;
        /**
         * Times come from each point's getLocalTime, or from System.currentTimeMillis when the
         * point is null. They are divided by 1000 before reporting, which treats them as
         * milliseconds.
         */
        private long startTime;
        private long stopTime;
        private long gpsStopTime;
        /**
         * Route distances from the start point, or -1 when computeInertialDistance cannot measure
         * them.
         */
        private double inertialLength;
        private double gpsLength;

        public InertialSegment(List<Double> distances) {
            this.distances = distances;
        }

        /**
         * 记录隧道定位开始点
         * @param point 开始点位置
         */
        public void setStartPoint(InertialDatum point) {
            // A null point still stamps the current time, so a duration can be formed later.
            this.startTime = point == null ? System.currentTimeMillis() : point.getLocalTime();
            this.startPoint = point;
        }

        /**
         * 记录隧道定位停止点
         * @param point 结束点位置
         */
        public void setStopPoint(InertialDatum point) {
            this.stopTime = point == null ? System.currentTimeMillis() : point.getLocalTime();
            this.stopPoint = point;

            // The distance is computed once, here, against the start point held at this moment.
            // setStartPoint must come first; otherwise startPoint is null and the length is -1.
            // Changing the start afterwards does not update it.
            inertialLength = computeInertialDistance(startPoint, point);
        }

        /**
         * 记录停止点地图点
         * @param point gps纠偏点
         */
        public void setGpsStopPoint(InertialDatum point) {
            this.gpsStopTime = point == null ? System.currentTimeMillis() : point.getLocalTime();
            this.gpsStopPoint = point;

            // Same ordering rule as setStopPoint, measured to the GPS correction point instead.
            gpsLength = computeInertialDistance(startPoint, point);
        }

        public InertialDatum getStopPoint() {
            return stopPoint;
        }

        /**
         * 接口打印计算隧道定位的速度
         */
        public void trackSpeedDiff() {
            try {
                Map<String, Object> params = new HashMap<>();
                params.put("order_id", DriverInfoManager.getInstance().getOrderId());
                params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
                params.put("i_start_lon", startPoint == null ? 0.0 : startPoint.getLongitude());
                params.put("i_start_lat", startPoint == null ? 0.0 : startPoint.getLatitude());
                // Integer division turns milliseconds into whole seconds.
                params.put("i_start_time", startTime / 1000);
                params.put("i_stop_lon", stopPoint == null ? 0.0 : stopPoint.getLongitude());
                params.put("i_stop_lat", stopPoint == null ? 0.0 : stopPoint.getLatitude());
                params.put("i_stop_time", stopTime / 1000);
                params.put("g_stop_lon", gpsStopPoint == null ? 0.0 : gpsStopPoint.getLongitude());
                params.put("g_stop_lat", gpsStopPoint == null ? 0.0 : gpsStopPoint.getLatitude());
                params.put("g_stop_time", gpsStopTime / 1000);
                params.put("i_len", inertialLength);
                params.put("g_len", gpsLength);

                // Duration is also in whole seconds by integer division. For example, a length of
                // 500 over 25,400 ms gives 25,400 / 1000 = 25, so the speed is 500 / 25 = 20.0.
                // Durations under 1000 ms round to 0 and yield -1 instead of dividing by zero, as
                // does any length of 0 or -1.
                double inertialSpeed = inertialLength <= 0 || (stopTime - startTime) / 1000 == 0 ? -1 : inertialLength / ((stopTime - startTime) / 1000);
                // Same formula, using the GPS stop time and GPS length against the shared start
                // time.
                double mapSpeed = gpsLength <= 0 || (gpsStopTime - startTime) / 1000 == 0 ? -1 : gpsLength / ((gpsStopTime - startTime) / 1000);
                params.put("i_speed", inertialSpeed);
                params.put("g_speed", mapSpeed);

                DLog.d(InertialLocator.TAG + "### startTrackSpeedDiff, i_speed = " + inertialSpeed + ", g_speed = " + mapSpeed);
                params.put("navi_type", naviType);
                OmegaSDKAdapter.trackEvent("tech_global_map_inertial_speed_diff", params);
            } catch (Exception e) {
                DLog.d(InertialLocator.TAG + "### startTrackSpeedDiff: " + e.getMessage());
            }

            // Runs even if reporting failed. Only the points are cleared, not the times or
            // lengths, so the next use must call setStartPoint again before any stop point.
            clearPoints();
        }

        /**
         * 计算两点之间沿分段距离序列的距离
         * @param start 起始点
         * @param end 结束点
         * @return  两点之间的距离，无效时为-1
         */
        private double computeInertialDistance(InertialDatum start, InertialDatum end) {
            // Returns -1 when either point or the list is null, or when the end segment index is
            // past the list. The start index needs no bound check because the loop stops before
            // the end index.
            if (start == null || end == null || distances == null || distances.size() <= end.getSegmentIndex()) {
                return -1;
            }
            // A stop point on an earlier segment than the start is not measured.
            if (end.getSegmentIndex() < start.getSegmentIndex()) {
                return -1;
            }
            if (start.getSegmentIndex() == end.getSegmentIndex()) {
                // On one segment the result is the offset difference, which is negative if the end
                // offset is behind the start offset.
                return end.getSegmentOffset() - start.getSegmentOffset();
            }

            // Example: distances [100, 200, 300], start on segment 0 at offset 40, end on segment
            // 2 at offset 50. The loop sums 100 + 200 = 300, and the line after gives 300 - 40 +
            // 50 = 310.
            double len = 0;
            for (int i = start.getSegmentIndex(); i < end.getSegmentIndex(); i++) {
                len += distances.get(i);
            }

            len = len - start.getSegmentOffset() + end.getSegmentOffset();

            return len;
        }

        /**
         * 清除记录的点
         */
        private void clearPoints() {
            // Times and lengths are left as they are; only the point references are dropped.
            startPoint = null;
            stopPoint = null;
            gpsStopPoint = null;
        }
    }
}
