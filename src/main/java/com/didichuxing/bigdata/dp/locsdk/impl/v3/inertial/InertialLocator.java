/*
 * Dead-reckons positions along a planned route while a vehicle is in a tunnel and GPS is missing,
 * then hands them to registered listeners. updateTunnelLinkInfo turns the route points into
 * per-segment lengths and merges tunnel sample records into tunnel segments. updateDatum and
 * updateGpsLocation feed anchors and a small GPS cache, and each anchor goes through
 * updateTunnelState, which starts calculation when a tunnel is near or entered and stops it on
 * exit. While running, calculateLocation reposts itself every sampleInterval seconds: it forwards
 * a fresh GPS fix if one exists, otherwise it advances the latest anchor along the segments by
 * speed times elapsed time. Each computed point is fed back into updateTunnelState so the inertial
 * position itself can detect the tunnel exit. init must run with the feature enabled before
 * listeners or GPS updates have any effect.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.inertial;

import android.content.Context;
import android.util.Pair;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DLog;
import com.didichuxing.bigdata.dp.locsdk.LonLat;
import com.didichuxing.bigdata.dp.locsdk.SdkContext;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.LocationListener;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.LocationProvider;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.Scheduler;
import com.didi.map.sdk.sharetrack.util.FixSizeLinkedList;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.inertial.util.GeoUtils;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.inertial.util.TunnelInfoComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InertialLocator {
    /**
     * Log prefix, also used by InertialConfig's log lines.
     */
    public static final String TAG = InertialLocator.class.getSimpleName();

    private Context context;

    // 图层数据， 按路径规划获取
    private List<LonLat> tunnelLinks;               // 路线link位置信息（经纬度）
    /**
     * Sorted in place by TunnelInfoComparator on each route update, so the caller's list gets
     * reordered.
     */
    private List<InertialRecord> tunnelInfos;        // 隧道打点数据
    /**
     * One entry per merged run of records. setActive(true) marks a tunnel as passed, so it is
     * reported as passed only once.
     */
    private List<TunnelSegment> tunnelList;        // 隧道长度计算列表
    /**
     * Entry i is the distance from route point i to point i+1, so there is one entry fewer than
     * there are route points.
     */
    private List<Double> segmentLengths;           // 路线link长度列表

    // 控制类
    private Set<LocationListener> listeners;            // 定位事件监听类
    private FixSizeLinkedList<DIDILocation> gpsLocations;    // Gps缓存池
    /**
     * Becomes 1 after a start failure inside a tunnel has been reported, so the retry loop reports
     * it only once; each successful start resets it to 0.
     */
    private int warnState = 0;
    /**
     * 0 when no tunnel applies, otherwise one of the codes documented on computeTunnelState.
     * Changes are detected by comparing the value shifted right by 4.
     */
    private int tunnelState = 0;                        // 隧道动态返回码
    /**
     * -1 means no limit; only values above 0 cap the speed in correctSpeed.
     */
    private float tunnelLimitSpeed = -1;                    // 隧道限速
    /**
     * Latest anchor from updateDatum. updateGpsLocation refreshes its times whenever a GPS fix
     * arrives that differs from the cached one.
     */
    private InertialDatum datum;                        // 当前有效锚点

    // 惯导数据
    private InertialDatum currentDatum;                      // 有效锚点， 用于计算惯导位置
    /**
     * Carries the source "inertial_global". It is the anchor for the next step only while the
     * previous output was inertial.
     */
    private InertialDatum inertialDatum;                     // 惯导最后一个位置点, 用于下一个位置点计算
    private DIDILocation passedLocation;                   // 驶出隧道时的最后定位位置
    private DIDILocation lastLocation;                     // 惯导最后一个/Gps定位位置
    private long lastInertialTime = 0;              // 最后一个惯导模块位置更新时间
    private int lastState = -1;              // 最后一个state
    /**
     * Created on the first calculation after a start. It is closed either at tunnel exit or,
     * later, by the first non-inertial anchor that reaches its stop point.
     */
    private InertialTracker.InertialSegment tunnelSession;                       // 隧道追踪模块

    // 惯导状态数据
    private boolean running = false;                    // 惯导运行状态
    /**
     * Wall-clock start in milliseconds, checked against maxTime on every calculation step.
     */
    private long startTime = -1;                 // 惯导开始时间
    /**
     * Sum of every step's moved distance in meters. It is reset on stop and when a passed tunnel
     * is reported while running.
     */
    private double inertialLength;                          // 惯导出图长度， 单位为（米）

    /**
     * Held as fields so Scheduler.removeCallbacks can cancel the same instances that postDelayed
     * queued.
     */
    private final Runnable calculateRunnable;
    private final Runnable startRunnable;

    /**
     * The singleton is created the first time getInstance loads this holder class.
     */
    private static class InstanceHolder {
        private static final InertialLocator INSTANCE = new InertialLocator();
    }

    public static InertialLocator getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private InertialLocator() {
        calculateRunnable = () -> runCalculate();
        startRunnable = () -> startInertial();
    }

    /**
     * When the feature is disabled, listeners and gpsLocations stay null, so addListener and
     * updateGpsLocation do nothing.
     */
    public void init(Context context) {

        // 开关判定
        if (!InertialConfig.isEnabled()) {
            return;
        }

        this.context = context;
        listeners = new HashSet<LocationListener>();
        // Capacity is gpsCount; hasCachedGpsForSpeed requires the size to equal that count before
        // cached speeds are averaged.
        gpsLocations = new FixSizeLinkedList<>(InertialConfig.getGpsCount());
    }

    public void release() {
        // Any reason other than 1 also clears the tunnel session and the exit location. Nulling
        // the collections turns later listener and GPS updates into no-ops until init runs again.
        stopInertial(4);
        tunnelLinks = null;
        tunnelInfos = null;
        tunnelList = null;
        segmentLengths = null;
        listeners = null;
        gpsLocations = null;
    }

    /**
     * Gps定位点更新。
     *
     * @param location GPS
     */
    public void updateGpsLocation(DIDILocation location) {
        if (gpsLocations == null || location == null) {
            return;
        }

        // Set at tunnel exit. The first GPS fix afterwards is paired with it for precision
        // tracking, and the field is then cleared so the pair is tracked only once.
        if (passedLocation != null) {
            DLog.d(TAG + "### mDIDILocationPass = " + passedLocation + ", gpsLocation = " + location);
            InertialTracker.trackInertialPrecision(passedLocation, location);
            passedLocation = null;
        }

        // Compares the new fix with the cached entry at the last index. If they differ, the anchor
        // takes the fix's time and the current wall time, which keeps it inside the freshness
        // windows used by checkStartConditions and getValidDatum.
        if (gpsLocations.size() > 0 && datum != null) {
            DIDILocation firstLocation = gpsLocations.get(gpsLocations.size() - 1);
            if (!GeoUtils.isSameLocation(firstLocation, location)) {
                datum.setTime(location.getTime());
                datum.setLocalTime(System.currentTimeMillis());
            }
        }

        gpsLocations.add(location);
        DLog.d(TAG + "### updateGPSLocation gps = " + location + ", list size = " + gpsLocations.size());
    }

    /**
     * 设置定位点更新监听
     *
     * @param listener Listener
     */
    public void addListener(LocationListener listener) {
        // The set ignores a listener that is already registered; this does nothing before init.
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    /**
     * 移除定位点更新监听
     *
     * @param listener Listener
     */
    public void removeListener(LocationListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 更新隧道link信息，点信息。
     *
     * @param tunnelLinks  路线link点
     * @param tunnelInfos 隧道GPS采样信息
     */
    public void updateTunnelLinkInfo(List<LonLat> tunnelLinks, List<InertialRecord> tunnelInfos) {
        // 开关判定
        if (!InertialConfig.isEnabled()) {
            return;
        }

        DLog.d(TAG + "### updateTunnelLinkInfo");
        // Stops any run first, because its segment indices refer to the old route. The state is
        // reset to 0 so the next anchor on the new route is compared against a clean value.
        stopInertial(2);
        tunnelState = 0;  // 状态重置

        this.tunnelLinks = tunnelLinks;
        this.tunnelInfos = tunnelInfos;

        tunnelList = new ArrayList<>();
        segmentLengths = new ArrayList<>();

        // 计算路段长度
        if (this.tunnelLinks != null && this.tunnelLinks.size() > 1) {
            // For route points A, B, C this yields the list [|AB|, |BC|]; fewer than two points
            // leaves the list empty.
            for (int i = 1; i < this.tunnelLinks.size(); i++) {
                segmentLengths.add(i - 1, GeoUtils.getDistance(this.tunnelLinks.get(i - 1), this.tunnelLinks.get(i)));
            }
        }
        // 计算隧道长度
        if (tunnelInfos != null && tunnelInfos.size() > 0) {
            // Sorting comes first because merging in calculateTunnelLength only joins records that
            // follow each other.
            Collections.sort(tunnelInfos, new TunnelInfoComparator());
            DLog.d(TAG + "### updateTunnelLinkInfo mTunnelInfoList size = " + tunnelInfos.size());
            calculateTunnelLength();
        }
    }

    /**
     * 根据采样点合并相连的隧道区间，并计算每段隧道的长度（单位：米）
     */
    private void calculateTunnelLength() {
        try {
            if (tunnelInfos != null && tunnelInfos.size() > 0) {
                tunnelList = new ArrayList<>();
                // A record whose endIndex equals the current tunnel's getEndIndex is folded into
                // that tunnel. Any other record closes the current tunnel and opens a new one from
                // itself.
                int start = tunnelInfos.get(0).getEndIndex();
                int startGps = tunnelInfos.get(0).getGpsCount();
                TunnelSegment tunnel = new TunnelSegment(start, startGps, tunnelInfos.get(0).getGpsIndex());
                for (int i = 1; i < tunnelInfos.size(); i++) {
                    if (tunnel.getEndIndex() == tunnelInfos.get(i).getEndIndex()) {
                        tunnel.setEndIndex(tunnelInfos.get(i).getGpsCount());
                    } else {
                        // Length and endpoints are filled only when the route has a point at the
                        // tunnel's end index; otherwise the segment is added without them.
                        if (tunnelLinks != null && tunnelLinks.size() > tunnel.getEndIndex()) {
                            LonLat startPoint = tunnelLinks.get(tunnel.getStartIndex());
                            LonLat endPoint = tunnelLinks.get(tunnel.getEndIndex());
                            tunnel.setLength(GeoUtils.getRouteLength(tunnelLinks, tunnel.getStartIndex(), tunnel.getEndIndex()));
                            tunnel.setStartPoint(startPoint);
                            tunnel.setEndPoint(endPoint);
                        }
                        tunnelList.add(tunnel);
                        start = tunnelInfos.get(i).getEndIndex();
                        startGps = tunnelInfos.get(i).getGpsCount();
                        tunnel = new TunnelSegment(start,startGps, tunnelInfos.get(i).getGpsIndex());
                    }
                }
                // Closes the last open tunnel, since the loop only closes a tunnel when the next
                // record differs.
                if (tunnelLinks != null && tunnelLinks.size() > tunnel.getEndIndex()) {
                    LonLat startPoint = tunnelLinks.get(tunnel.getStartIndex());
                    LonLat endPoint = tunnelLinks.get(tunnel.getEndIndex());
                    tunnel.setLength(GeoUtils.getRouteLength(tunnelLinks, tunnel.getStartIndex(), tunnel.getEndIndex()));
                    tunnel.setStartPoint(startPoint);
                    tunnel.setEndPoint(endPoint);
                }
                tunnelList.add(tunnel);
                DLog.d(TAG + "### calculateTunnelLength mTunnelList size = " + tunnelList.size());
            }
        } catch (Exception e){
            DLog.d(TAG + "### calculateTunnelLength Exception:" + e);
        }
    }

    /**
     * 更新惯导锚点，该定位点用于惯导运行起点。
     */
    public void updateDatum(InertialDatum datum) {
        // 开关判定
        if (!InertialConfig.isEnabled()) {
            return;
        }

        if (datum != null){
            DLog.d(TAG + "### " + datum);
        }

        this.datum = datum;
        if (datum != null) {
            // A non-inertial anchor at or beyond the session's stop point closes the pending
            // session. Positions compare by segment index, then by offset; && binds before ||. For
            // example, with a stop at (5, 20 m), an anchor at (5, 25) closes the session and one
            // at (5, 10) does not.
            if (tunnelSession != null && tunnelSession.getStopPoint() != null) {
                if (!"inertial_global".equals(datum.getSource())) {
                    InertialDatum stopPoint = tunnelSession.getStopPoint();
                    if (datum.getSegmentIndex() > stopPoint.getSegmentIndex() || datum.getSegmentIndex() == stopPoint.getSegmentIndex() && datum.getSegmentOffset() >= stopPoint.getSegmentOffset()) {
                        tunnelSession.setGpsStopPoint(datum);
                        tunnelSession.trackSpeedDiff();
                        tunnelSession = null; // 清空
                    }
                }
            }
        }
        // Also runs for a null anchor, which computes state 0.
        updateTunnelState(datum);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 获取最后一个定位结果
     */
    public DIDILocation getLastLocation() {
        return lastLocation;
    }

    /**
     * 检测隧道状态。
     * 16: 隧道在前方但尚不可达, 32: 即将进入隧道, 33: 在隧道内, 48: 已驶出隧道
     */
    private int computeTunnelState(InertialDatum datum) {
        // Walks tunnels in list order, skipping passed ones. A tunnel starting ahead gives 32 if
        // reachable within the buffer and 16 if not. A tunnel containing the anchor's segment
        // gives 33. Otherwise the tunnel is marked passed with 48, and the walk continues to the
        // next tunnel unless a run is active. For example, with tunnels [10,15] and [30,35] and
        // the anchor in segment 20 while idle, the first tunnel is marked passed and the second
        // then yields 16 or 32.
        int state = 0;
        if (datum == null || tunnelList == null || tunnelList.size() <= 0) {
            return state;
        }
        int startIndex = datum.getSegmentIndex();
        for (TunnelSegment tunnel : tunnelList) {
            if (tunnel == null || tunnel.isActive()) {
                continue;
            }
            if (startIndex < tunnel.getStartIndex()) {
                if (isTunnelReachable(datum, tunnel)) {
                    state = 32;
                    tunnelLimitSpeed = tunnel.getSpeedLimit();
                } else {
                    state = 16;
                }
                break;
            }
            if (startIndex < tunnel.getEndIndex()) {
                state = 33;
                tunnelLimitSpeed = tunnel.getSpeedLimit();
                break;
            }
            // pass
            state = 48;
            tunnelLimitSpeed = -1;
            tunnel.setActive(true);
            if (running) {
                DLog.d(TAG + "### pass tunnel, tunnelInfo len = " + tunnel.getLength() + "; mInertialLength = " + inertialLength);
                InertialTracker.trackProductivity(tunnel, inertialLength);
                inertialLength = 0;
                break;
            }
        }
        return state;
    }

    /**
     * 判断距离隧道是否可达。
     */
    private boolean isTunnelReachable(InertialDatum datum, TunnelSegment tunnel) {
        // Sums the segment lengths from the anchor's segment up to the tunnel's start, then
        // subtracts the anchor's offset, which gives the distance left to the entrance. For
        // example, anchor at segment 3 offset 40 with segments 3 and 4 at 60 and 30 and the tunnel
        // starting at 5: 90 - 40 = 50, which is within the default buffer of 50. The int cast
        // drops fractions after each addition.
        if (segmentLengths == null || segmentLengths.size() < tunnel.getStartIndex()) {
            return false;
        }
        int offset = 0;
        int sindex = datum.getSegmentIndex();
        int eindex = tunnel.getStartIndex();
        for (int i = sindex; i <= eindex - 1 && i < segmentLengths.size(); i++) {
            offset = (int) (offset + segmentLengths.get(i));
        }

        offset -= datum.getSegmentOffset();
        if (offset <= InertialConfig.getBuffer()) {
            return true;
        }
        return false;
    }

    /**
     * 更新隧道状态。
     */
    private void updateTunnelState(InertialDatum datum) {
        int state = computeTunnelState(datum);
        // Only the high four bits count, so 32 and 33 are treated as the same band and moving from
        // approaching to inside does not restart. For example, 32 >> 4 = 2 and 33 >> 4 = 2.
        if (tunnelState >> 4 == state >> 4) {
            return;
        }

        // Going from 16 straight to 48 means the tunnel was passed without ever being reachable or
        // entered; this is reported with -4.
        if (tunnelState == 16 && state == 48) {
            InertialTracker.trackStartFailedReason(-4, datum);
        }

        tunnelState = state;
        DLog.d(TAG + "### mCurrentTunnelState = " + tunnelState);
        if (state == 32 || state == 33) {
            startInertial();
        } else if (state == 48) {
            // Captured before stopInertial clears lastLocation.
            passedLocation = lastLocation;
            if (tunnelSession != null && datum != null) {
                // An inertial anchor leaves the session open with this stop point, and updateDatum
                // closes it when a later GPS anchor reaches it. A GPS anchor closes the session
                // now, with the last computed inertial point as the stop point. stopInertial(1)
                // keeps both the session and passedLocation.
                if ("inertial_global".equals(datum.getSource())) {
                    tunnelSession.setStopPoint(datum.copy());
                } else {
                    tunnelSession.setStopPoint(inertialDatum);
                    tunnelSession.setGpsStopPoint(datum.copy());
                    tunnelSession.trackSpeedDiff();
                    tunnelSession = null;
                }
            }
            stopInertial(1);
        }
    }

    /**
     * 开启惯导条件判定
     *
     * @return int
     */
    private int checkStartConditions() {
        // Returns 0 when a start is allowed. It returns -2 while a GPS fix arrived within
        // noGpsLeast seconds, and -3 when there is no anchor or the anchor is older than
        // noGpsLeast + 1 seconds. With defaults, a 1.5 s old fix gives -2; with no recent fix and
        // a 2.5 s old anchor it gives 0, because 2.5 is within 3.
        DIDILocation gps = LocationProvider.getInstance().getLastGpsLocation();
        int state = 0;
        if (gps != null && isTimeWithin(gps.getLocalTime(), InertialConfig.getNoGpsLeast())) {
            DLog.d(TAG + "### isConditionsMet = false, because there has gps point within the time");
            state = -2;
        } else if (datum == null || isTimeExpired(datum.getLocalTime(), InertialConfig.getNoGpsLeast() + 1)) {
            DLog.d(TAG + "### isConditionsMet = false, because there is no correct DatumPoint");
            state = -3;
        }
        return state;
    }

    private void runCalculate() {
        // A run can be stopped after this runnable was posted; this check makes that late run a
        // no-op.
        if (!running) {
            return;
        }
        calculateLocation(false);
    }

    /**
     * 计算惯导定位结果。
     */
    private void calculateLocation(boolean first) {
        // startTime was set just before the first call, so the default 1800 s limit counts from
        // the start of the run; expiry stops with reason 3 and does not repost.
        if (isTimeExpired(startTime, InertialConfig.getMaxTime())) {
            stopInertial(3);
            return;
        }
        try {
            // Set here on the first call from startInertial; runCalculate depends on it for every
            // later step.
            running = true;
            // A fresh, accurate GPS fix takes priority and is forwarded as a copy. If the previous
            // output was inertial, the jump back to GPS is tracked as a correction.
            DIDILocation gps = getValidGps();
            if (gps != null) {
                if (lastLocation != null) {
                    if ("inertial_global".equals(lastLocation.getProvider())) {
                        InertialTracker.trackGPSCorrection(lastLocation, gps);
                    }
                }
                DLog.d(TAG + "### calculateLocation last inertial location = " + lastLocation + ", validGpsLocation = " + gps);
                lastLocation = DIDILocation.copyOf(gps);
                notifyListeners(lastLocation);
            } else if (getValidDatum() != null) {
                currentDatum = getValidDatum();
                if (first) {
                    tunnelSession = new InertialTracker.InertialSegment(segmentLengths);
                    tunnelSession.setStartPoint(currentDatum.copy());
                }
                float speed = calculateSpeed();
                long endTimenano = System.currentTimeMillis();
                // The anchor's fix time plus the wall-clock time elapsed since it was recorded,
                // all in milliseconds. For example, anchor time T recorded at local time L and now
                // L + 2000 gives T + 2000.
                long startTimenano = currentDatum.getTime() + (endTimenano - currentDatum.getLocalTime());
                // Also adds to inertialLength, and returns null after stopping the run when the
                // distance passes the route end.
                Pair<Integer, Integer> routePoint = findSegmentIndexAndOffset(currentDatum, speed);
                // A next route point is needed to get the direction of the segment.
                if (routePoint != null && tunnelLinks != null && tunnelLinks.size() > routePoint.first + 1) {
                    // segmentIndex & lengthOfSegment & location
                    double routeLen = GeoUtils.getBearing(tunnelLinks.get(routePoint.first), tunnelLinks.get(routePoint.first + 1));
                    // Moves routePoint.second meters from the segment's start point along the
                    // value returned by getBearing.
                    LonLat targetLonLat = GeoUtils.getOffsetPoint(tunnelLinks.get(routePoint.first), routePoint.second, routeLen);

                    if (targetLonLat != null) {
                        InertialSample inertialSample = new InertialSample(targetLonLat.longitude, targetLonLat.latitude, startTimenano, endTimenano, speed, (float) routeLen);
                        // Accuracy and altitude come from the previous output, else from the cache
                        // entry at the last index; otherwise they stay 0.
                        if (lastLocation != null){
                            inertialSample.setAccuracy(lastLocation.getAccuracy());
                            inertialSample.setAltitude(lastLocation.getAltitude());
                        } else if (gpsLocations != null && gpsLocations.size() > 0 && gpsLocations.get(gpsLocations.size() - 1) != null){
                            inertialSample.setAccuracy(gpsLocations.get(gpsLocations.size() - 1).getAccuracy());
                            inertialSample.setAltitude(gpsLocations.get(gpsLocations.size() - 1).getAltitude());
                        }
                        DLog.d(TAG+"-onLocationChanged-: type inertial, location: lon=" + inertialSample.getLongitude()
                                + ", lat=" + inertialSample.getLatitude() + ", speed=" + inertialSample.getSpeed() + ", bear=" + inertialSample.getBearing() + ", acc=" + inertialSample.getAccuracy() + ", time=" + inertialSample.getStartTime());
                        lastInertialTime = System.currentTimeMillis();
                        lastLocation = DIDILocation.fromInertialSample(inertialSample, SdkContext.current.getCoordinateType());
                        notifyListeners(lastLocation);
                        // Becomes the next step's anchor while it stays within datumValidTime. It
                        // goes through updateTunnelState so the computed position can trigger the
                        // tunnel exit.
                        inertialDatum = new InertialDatum(targetLonLat.longitude, targetLonLat.latitude, routePoint.first, routePoint.second, startTimenano, endTimenano, "inertial_global");
                        updateTunnelState(inertialDatum);
                    } else {
                        DLog.d(TAG + "### calculateLocation targetLonLat is null");
                        InertialTracker.trackException(1);
                    }
                } else {
                    DLog.d(TAG + "### calculateLocation findSegmentIndexAndOffset is null");
                    InertialTracker.trackException(1);
                }
            } else {
                DLog.d(TAG + "### calculateLocation no valid DatumPoint");
                InertialTracker.trackException(2);
            }
        } catch (Exception e) {
            DLog.d(TAG + "### calculateLocation Exception " + e);
            InertialTracker.trackException(3);
        }
        // Reposts after every branch, including failures. If this step stopped the run, the repost
        // still happens, and runCalculate's running check makes that run do nothing.
        Scheduler.getInstance().postDelayed(calculateRunnable, InertialConfig.getSampleInterval() * 1000);
    }

    private InertialDatum getValidDatum() {
        // After an inertial output, the next step chains from the last computed point; otherwise
        // it uses the external anchor. Either one must be within datumValidTime seconds of its
        // local time. For example, with the default 5, a point recorded 4 s ago is used and one
        // recorded 6 s ago gives null.
        if (lastLocation != null && "inertial_global".equals(lastLocation.getProvider())) {
            if (inertialDatum != null && isTimeWithin(inertialDatum.getLocalTime(), InertialConfig.getDatumValidTime())) {
                return inertialDatum.copy();
            }
        } else {
            if (datum != null && isTimeWithin(datum.getLocalTime(), InertialConfig.getDatumValidTime())) {
                return datum.copy();
            }
        }
        return null;
    }

    private DIDILocation getValidGps() {
        DIDILocation gps = LocationProvider.getInstance().getLastGpsLocation();
        // The fix must be at most sampleInterval seconds old and have an accuracy strictly below
        // maxAccuracy.
        if (gps != null && isTimeWithin(gps.getLocalTime(), InertialConfig.getSampleInterval()) && gps.getAccuracy() < InertialConfig.getMaxAccuracy()) {
            return gps;
        }
        return null;
    }

    /**
     * Succeeds only when the cache is full, its last-index entry is no older than gpsMaxInterval
     * by local time, and every adjacent pair down to index 0 is at most gpsMaxInterval seconds
     * apart by fix time. For example, with a count of 3 and fix times of 1000, 3000 and 5000 ms,
     * the 2000 ms gaps pass the default 3 s limit; a gap of 4000 ms fails.
     */
    private boolean hasCachedGpsForSpeed() {
        if (gpsLocations == null) {
            DLog.d(TAG + "### checkCachedGpsForSpeed failed, mGPSLocationList = null");
            return false;
        }
        if (gpsLocations.size() != InertialConfig.getGpsCount()) {
            DLog.d(TAG + "### checkCachedGpsForSpeed failed, mGPSLocationList_size != gps_count, list_size = " + gpsLocations.size() + ", gps_count = " + InertialConfig.getGpsCount());
            return false;
        }
        if (gpsLocations.get(InertialConfig.getGpsCount() - 1) != null && isTimeExpired(gpsLocations.get(InertialConfig.getGpsCount() - 1).getLocalTime(), InertialConfig.getGpsMaxInterval())) {
            DLog.d(TAG + "### checkCachedGpsForSpeed failed, last gps isOutTime");
            return false;
        }
        for (int i = InertialConfig.getGpsCount() - 1; gpsLocations.get(i) != null; i--) {
            if (gpsLocations.get(i - 1) == null) {
                break;
            }
            if (gpsLocations.get(i).getTime() - gpsLocations.get(i - 1).getTime() > InertialConfig.getGpsMaxInterval() * 1000) {
                DLog.d(TAG + "### checkCachedGpsForSpeed failed, gps diff is out maxInterval");
                return false;
            }
            // Returns true once the pair at indices 1 and 0 has been checked.
            if (i - 1 <= 0) {
                DLog.d(TAG + "### checkCachedGpsForSpeed succeed");
                return true;
            }
        }
        DLog.d(TAG + "### checkCachedGpsForSpeed failed, gps is null");
        return false;
    }

    /**
     * Averages the cached GPS speeds when the cache qualifies, dividing by gpsCount even if null
     * entries were skipped, and corrects the first speed of a run. Without a usable cache it
     * reuses the previous output's speed, or falls back to -1. The result is then clamped: 10, 12
     * and 14 average to 12, while with defaults -1 becomes 3 and 40 becomes 33.
     */
    private float calculateSpeed() {
        float speed = 0;
        if (hasCachedGpsForSpeed()) {
            for (int i = 0; i < InertialConfig.getGpsCount(); i++) {
                if (gpsLocations.get(i) != null) {
                    speed += gpsLocations.get(i).getSpeed();
                }
            }
            speed /= InertialConfig.getGpsCount();
            DLog.d(TAG + " ### speed has been updated by cached gps points, speed = " + speed);

            if (lastLocation == null) {
                speed = correctSpeed(speed);
                DLog.d(TAG + " ### The first speed has been corrected, speed = " + speed);
            }
        } else if (lastLocation != null) {
            speed = lastLocation.getSpeed();
            DLog.d(TAG + " ### speed has been updated by cached inertial points, speed = " + speed);
        } else {
            speed = -1;
            DLog.d(TAG + " ### speed calculate failed");
            InertialTracker.trackException(3);
        }
        if (speed <= InertialConfig.getMinSpeed()) {
            DLog.d(TAG + " ### current speed is below minSpeed, speed = " + speed);
            InertialTracker.trackSpeedExceedLimit(speed, InertialConfig.getMinSpeed());
            speed = InertialConfig.getMinSpeed();
        } else if (speed > InertialConfig.getMaxSpeed()) {
            DLog.d(TAG + " ### current speed is above maxSpeed, speed = " + speed);
            InertialTracker.trackSpeedExceedLimit(speed, InertialConfig.getMaxSpeed());
            speed = InertialConfig.getMaxSpeed();
        }
        return speed;
    }

    /**
     * 按配置纠正速度，并限制在隧道限速以内。
     */
    private float correctSpeed(float speed) {
        float inertialCorrect = 0;
        inertialCorrect = InertialConfig.getCorrectSpeed();
        DLog.d(TAG + " ### current tunnel limit speed = " + tunnelLimitSpeed);
        if (inertialCorrect != 0) {
            if (InertialConfig.isPct()) {
                if (!(inertialCorrect < 0 || inertialCorrect > 100)) {
                    boolean forward = !InertialConfig.isNegative();
                    if (forward) {
                        speed += speed * inertialCorrect / 100;
                    } else {
                        speed -= speed * inertialCorrect / 100;
                    }
                }
            } else {
                boolean forward = !InertialConfig.isNegative();
                if (forward){
                    speed += inertialCorrect;
                } else {
                    if (!(inertialCorrect > speed)) {
                        speed -= inertialCorrect;
                    }
                }
            }
        } else {
            if (tunnelLimitSpeed > 0) {
                if (speed > tunnelLimitSpeed) {
                    speed = tunnelLimitSpeed;
                }
            }
        }

        if (tunnelLimitSpeed > 0) {
            if (speed > tunnelLimitSpeed) {
                speed = tunnelLimitSpeed;
            }
        }

        return speed;
    }

    /**
     * 按速度推算下一个惯导点所在的路段索引及路段内偏移。
     *
     * @return 路段索引和偏移（米）
     */
    private Pair<Integer, Integer> findSegmentIndexAndOffset(InertialDatum datum, float speed) {
        if (datum == null) {
            return null;
        }
        double movedDistance = speed * ((System.currentTimeMillis() - datum.getLocalTime()) / 1000.);
        inertialLength += movedDistance;
        int currentSegmentIndex = datum.getSegmentIndex();
        if (segmentLengths == null || currentSegmentIndex >= segmentLengths.size()) {
            DLog.d(TAG + "### findSegmentIndexAndOffset error with mSegmentsLength.");
            return null;
        }
        double routeNodeAccu = 0.;
        double futurePassedRouteDist = datum.getSegmentOffset() + movedDistance;
        for (; currentSegmentIndex < segmentLengths.size(); currentSegmentIndex++) {
            double routeNodeDist = segmentLengths.get(currentSegmentIndex);
            routeNodeAccu += routeNodeDist;
            if (futurePassedRouteDist <= routeNodeAccu) {
                break;
            }
        }
        if (currentSegmentIndex >= segmentLengths.size()) {
            DLog.d(TAG + "### findSegmentIndexAndOffset next inertial point exceed route.");
            stopInertial(11);
            return null;
        }
        double lastSegmentConsumedLength = segmentLengths.get(currentSegmentIndex) - (routeNodeAccu - futurePassedRouteDist);
        // A zero remainder lands exactly on a segment boundary: it moves to the start of the next
        // segment, or to the end of the last one.
        if (lastSegmentConsumedLength == 0) {
            if (currentSegmentIndex == segmentLengths.size() - 1) {
                DLog.d(TAG + "### findSegmentIndexAndOffset next inertial point is the last route point.");
                return new Pair<>(currentSegmentIndex, (int) (double) segmentLengths.get(currentSegmentIndex));
            } else {
                return new Pair<>(currentSegmentIndex + 1, 0);
            }
        } else {
            return new Pair<>(currentSegmentIndex, (int) lastSegmentConsumedLength);
        }
    }

    /**
     * Converts seconds to milliseconds. A gap exactly equal to the limit counts as within the
     * window and not as expired.
     */
    private boolean isTimeWithin(long time, long within) {
        return System.currentTimeMillis() - time <= within * 1000;
    }

    private boolean isTimeExpired(long time, long expired) {
        return System.currentTimeMillis() - time > expired * 1000;
    }

    private void notifyListeners(DIDILocation location) {
        if (location != null && listeners != null && listeners.size() > 0) {
            for (LocationListener listener : listeners) {
                listener.onLocationChanged(location, 0);
            }
        }
    }

    /**
     * Starts once the conditions hold. Otherwise it retries every second only while the state is
     * still 32 or 33, and reports the failure once, and only when inside the tunnel.
     */
    private void startInertial() {
        int check = checkStartConditions();
        if (check == 0) {
            startTime = System.currentTimeMillis();
            warnState = 0;
            DLog.d(TAG + "### startInertial meet condition, start calculate.");
            calculateLocation(true);
        } else if (tunnelState != 32 && tunnelState != 33) {
            DLog.d(TAG + "### startInertial not in the correct state, runnable stop.");
        } else {
            if (warnState == 0) {
                if (tunnelState == 33) {
                    InertialTracker.trackStartFailedReason(check, datum);
                    warnState = 1;
                }
            }
            Scheduler.getInstance().postDelayed(startRunnable, 1000);
        }
    }

    /**
     * Cancels both pending runnables, and tracks the stop reason only if a run was active. Reason
     * 1, used at tunnel exit, keeps the session and passedLocation for the GPS fixes that come
     * later.
     */
    private void stopInertial(int reason) {
        Scheduler.getInstance().removeCallbacks(startRunnable);
        Scheduler.getInstance().removeCallbacks(calculateRunnable);
        if (running) {
            InertialTracker.trackStoppedReason(reason, currentDatum);
            DLog.d(TAG + "### stopInertial reason = " + reason);
        }
        running = false;
        inertialDatum = null;
        currentDatum = null;
        lastLocation = null;
        if (reason != 1) {
            tunnelSession = null;
            passedLocation = null;
        }
        lastState = -1;
        inertialLength = 0;
    }
}
