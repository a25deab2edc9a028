/*
 * Matches a moving driver's position against a route and pushes the result to an InertiaCallback.
 * setRoutePoints builds a navigation matcher, plus a second Hawaii matcher when the stage and the
 * route qualify. setStartPoint stores the latest fix, and each onUpdate matches that fix and sends
 * a position onward. Matcher output is copied into one long-lived matchedPoint, may be snapped
 * onto the stored polyline, and is kept in a short bounded history. The stage from setOrderInfo
 * decides whether the Hawaii matcher takes part and whether road segments are recorded, so it
 * should be set before setRoutePoints.
 */
package com.didi.map.sdk.nav.driver.engine;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DLog;
import com.didi.common.map.util.GeoUtils;
import com.didi.map.sdk.nav.driver.config.InertiaSimulateConfig;
import com.didi.map.sdk.nav.inertia.BoundedQueue;
import com.didi.map.sdk.nav.inertia.InertiaCallback;
import com.didi.map.sdk.nav.inertia.MapMatcher;
import com.didi.map.sdk.nav.inertia.MatchModeListener;
import com.didi.map.sdk.nav.inertia.MatchPointType;
import com.didi.map.sdk.nav.inertia.MatcherFactory;
import com.didi.map.sdk.nav.segment.RoadSegment;
import com.didi.map.sdk.nav.recorder.SegmentRecorder;
import com.didi.map.sdk.nav.apollo.HawaiiYawApollo2;
import com.didi.map.sdk.nav.util.MapMatchParams;
import com.didi.map.sdk.nav.util.YawReporter;
import com.map.sdk.nav.libc.common.CommonUtils;
import com.map.sdk.nav.libc.common.Convertor;
import com.map.sdk.nav.libc.common.DMKEventPoint;
import com.map.sdk.nav.libc.common.DMKGPSPoint;
import com.map.sdk.nav.libc.common.DMKMapMatchABConfig;
import com.map.sdk.nav.libc.common.DMKMapMatchConfig;
import com.map.sdk.nav.libc.common.DMKMatchResult;
import com.map.sdk.nav.libc.common.DMKMockConfig;
import com.map.sdk.nav.libc.common.GeoPoint;
import com.map.sdk.nav.libc.common.MapMatchTracker;
import com.map.sdk.nav.libc.common.MapMatchType;
import com.map.sdk.nav.libc.common.MatcherType;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.util.ArrayList;
import java.util.List;

public final class InertiaEngineDriver extends BaseInertiaDriver {

    /**
     * Route polyline as given to setRoutePoints; adjustPointToRoute reads segment endpoints from
     * it by index.
     */
    private List<LatLng> routePoints;
    /**
     * Latest raw fix from setStartPoint; while it is null, onUpdate skips matching and sends the
     * previous inertia point again.
     */
    private RouteGuidanceGPSPoint driverLocation;
    /**
     * Recent matched points, with a capacity taken from InertiaSimulateConfig and filled only by
     * updateHistory.
     */
    private BoundedQueue<RouteGuidanceGPSPoint> pointHistory;
    private MapMatcher naviMatcher;
    private MapMatcher hawaiiMatcher;


    /**
     * Order stage from setOrderInfo; stageToMatcherType maps it for the Hawaii gate, and only
     * stage 0 allows segment recording.
     */
    private int stage;
    /**
     * Previous raw fix, compared by point with the current one so that an unchanged position skips
     * snapping and the yaw check.
     */
    private RouteGuidanceGPSPoint lastGpsPoint;
    /**
     * Position last sent to the callback; doInertiaNavi does nothing while it is null.
     */
    private RouteGuidanceGPSPoint inertiaPoint;
    /**
     * A single instance that matchLocation overwrites field by field, so a reference returned by
     * getLastPoint keeps seeing new values; segmentIndex -1 means the point is not on a segment.
     */
    private RouteGuidanceGPSPoint matchedPoint;

    private DMKEventPoint eventPoint;
    private DMKMatchResult matchResult;
    private MatchModeListener inertiaConfig;
    private InertiaCallback listener;

    private MatchPointType matchPointType = MatchPointType.UNKNOWN;
    private MatcherType matcherType = MatcherType.UNKNOWN;
    /**
     * Interval between fixes, divided by 1000 before it reaches the matcher, so the default 3000
     * becomes 3.0; setMatchMode overwrites it.
     */
    private long gpsInterval = 3000;

    /**
     * Yaw reports in isOutWay are sent only while this is false; setRoutePoints clears it.
     */
    private boolean routeChanged;

    /**
     * Yaw type read from whichever matcher decided the last isOutWay call, then passed to
     * onStatusCode.
     */
    private int yawType;

    /**
     * Identifier stored by setOrderId and sent with every yaw report.
     */
    private String driverId;
    private String orderId;

    /**
     * CommonUtils receives the context globally, and the history capacity is read here, so it
     * stays fixed for the life of this driver.
     */
    private InertiaEngineDriver(Context context) {
        CommonUtils.setContext(context);
        matchedPoint = new RouteGuidanceGPSPoint();
        matchedPoint.segmentIndex = -1;
        eventPoint = new DMKEventPoint();
        matchResult = new DMKMatchResult();
        pointHistory = new BoundedQueue<>(InertiaSimulateConfig.getListSize());
    }

    public static InertiaEngineDriver create(Context context) {
        return new InertiaEngineDriver(context);
    }

    /**
     * Releases both matchers and clears route state; matchedPoint and eventPoint become null, and
     * only setRoutePoints creates a fresh matchedPoint again.
     */
    @Override
    public void reset() {
        DLog.d("InertiaEngineDriver", "destroy");
        destroyMatchers();
        pointHistory.clear();
        matchedPoint = null;
        inertiaPoint = null;
        routePoints = null;
        eventPoint = null;
    }

    @Override
    public void setModeListener(MatchModeListener modeListener) {
        this.inertiaConfig = modeListener;
        if (modeListener != null) {
            DLog.d("InertiaEngineDriver", modeListener.toString());
        }
    }

    @Override
    public void setInertiaCallback(InertiaCallback listener) {
        this.listener = listener;
    }

    /**
     * Stage 0 clears the segment recorder and stage 1 finishes it under the order id, but only
     * when the mode listener enables recording. An existing Hawaii matcher gets the new order
     * info, but none is created here, because whether one exists was decided at the last
     * setRoutePoints with the stage held at that time.
     */
    @Override
    public void setOrderInfo(String orderId, int stage) {
        this.orderId = orderId;
        this.stage = stage;

        if (inertiaConfig != null && inertiaConfig.isSegmentRecordEnabled()) {
            if (stage == 0) {
                SegmentRecorder.getInstance().clear();
            } else if (stage == 1) {
                SegmentRecorder.getInstance().finish(orderId);
            }
        }

        if (hawaiiMatcher != null) {
            hawaiiMatcher.setOrderInfo(orderId, stageToMatcherType(stage));
        }
        MapMatchTracker.setOrderId(orderId);
        DLog.d("InertiaEngineDriver", "setOrderInfo: id= " + orderId + ",stage="
                + stage);
    }

    /**
     * The value is kept as driverId, not orderId, and is used only for yaw reports.
     */
    @Override
    public void setOrderId(String orderId) {
        driverId = orderId;
    }

    @Override
    public void setRoutePoints(List<LatLng> points) {
        DLog.d("InertiaEngineDriver", " setRoutePoints");

        // Matchers are always destroyed and rebuilt, so a new route never carries matcher state
        // over from the old one.
        destroyMatchers();

        routePoints = points;
        pointHistory.clear();
        routeChanged = false;
        inertiaPoint = null;
        lastGpsPoint = null;
        matchedPoint = new RouteGuidanceGPSPoint();
        matchedPoint.segmentIndex = -1;

        // At least two points are needed to form a segment; with fewer, no matcher exists and
        // matchLocation returns false.
        if (points != null && points.size() > 1) {
            setupMatchers(points);
        }

    }

    @Override
    public void setStartPoint(RouteGuidanceGPSPoint startPoint) {
        driverLocation = startPoint;
        if (startPoint != null) {
            DLog.d("InertiaEngineDriver", "onRecvDriverLocation: %s ", startPoint.toString());
        } else {
            DLog.d("InertiaEngineDriver", "onRecvDriverLocation: null");
        }
    }

    /**
     * Runs one update pass. With no fix, the previous inertia point is sent again with code 1.
     * Otherwise the fix is matched, and only when its position differs from the previous fix is
     * the result snapped to the route and the yaw state reported: onStatusCode when out of the
     * way, onReset otherwise. A failed match sends the raw fix with code 3.
     */
    @Override
    public void onUpdate() {
        if (driverLocation == null) {
            matchPointType = MatchPointType.UNKNOWN;
            DLog.d("InertiaEngineDriver", "onMatchRoute gps is null");
            doInertiaNavi(1);
            return;
        } else {
            // Seeded from the first fix because doInertiaNavi returns early while inertiaPoint is
            // null.
            if (inertiaPoint == null) {
                inertiaPoint = driverLocation.copy();
            }

            if (lastGpsPoint != null && driverLocation.point.equals(lastGpsPoint.point)) {
                lastGpsPoint = driverLocation;
                if (matchLocation()) {
                    // 匹配成功
                    doInertiaNavi(4);
                } else {
                    // 匹配失败
                    doInertiaNavi(3);
                }
            } else {
                lastGpsPoint = driverLocation;

                boolean success = matchLocation();
                if (success) {
                    adjustPointToRoute();
                    if (listener != null) {
                        boolean isOutWay = isOutWay();
                        if (isOutWay) {
                            listener.onStatusCode(yawType);
                        } else {
                            listener.onReset();
                        }
                    }
                    doInertiaNavi(4);
                } else {
                    doInertiaNavi(3);
                }
            }

        }
    }

    /**
     * Returns the navi matcher's distanceLeft, or 0 when there is no route; matchLocation uses it
     * to limit segment recording.
     */
    @Override
    public int getDistanceTo(final RouteGuidanceGPSPoint gps) {
        if (naviMatcher != null) {
            return naviMatcher.distanceLeft(gps);
        }
        return 0;
    }

    /**
     * The value is treated as the fix interval, not a mode selector, and takes effect on the next
     * matchLocation.
     */
    @Override
    public void setMatchMode(int mode) {
        this.gpsInterval = mode;
    }

    @Override
    public RouteGuidanceGPSPoint getLastPoint() {
        return matchedPoint;
    }

    @Override
    public int getMatchCount() {
        int count = 0;
        if (naviMatcher != null) {
            count = naviMatcher.getEventPointSize();
        }
        return count;
    }

    /**
     * Returns a fresh list on each call, filled by the navi matcher, or empty when there is no
     * route.
     */
    @Override
    public ArrayList<DMKEventPoint> getEventPoints() {
        ArrayList<DMKEventPoint> eventPoints = new ArrayList<DMKEventPoint>();
        if (naviMatcher != null) {
            naviMatcher.getEventPointList(eventPoints);
        }
        return eventPoints;
    }

    /**
     * Reflects the matcherType stored by the latest matchLocation, so it is UNKNOWN before any
     * match.
     */
    @Override
    public MapMatchType getMatchType() {
        switch (matcherType) {
            case NG_VP:
                return MapMatchType.NG_VP_MATCH;
            case HAWAII:
                return MapMatchType.HAWAII_MATCH;
            default:
                return MapMatchType.UNKNOWN;
        }
    }

    /**
     * Both matchers share one GeoPoint array. The navi matcher gets its match, jump-point and mock
     * settings before its route, and the mock defaults stay in place when no mode listener is set.
     * The Hawaii matcher is added only when the current stage passes isHawaiiEnabled and the route
     * has more than four points.
     */
    private void setupMatchers(List<LatLng> points) {
        GeoPoint[] geoPoints = toGeoPoints(points);

        if (naviMatcher == null) {
            DLog.d("InertiaEngineDriver", "[NavBase opt], createDiDiNav");
            naviMatcher = MatcherFactory.createDiDiNav();
        }

        if (naviMatcher != null) {
            naviMatcher.setMapMatchConfig(buildMapMatchConfig());
            naviMatcher.setMapMatchJumpPointConfig(buildJumpPointConfig());
            DMKMockConfig mockConfig = new DMKMockConfig();
            if (inertiaConfig != null) {
                mockConfig.enableMock = inertiaConfig.isMockEnabled();
                mockConfig.coefficient = inertiaConfig.coefficient;
                mockConfig.distDisableMock = inertiaConfig.distDisableMock;
            }
            naviMatcher.setMockConfig(mockConfig);

            naviMatcher.setRoutePoints(geoPoints);
        }


        if (isHawaiiEnabled() && points.size() > 4) {
            if (hawaiiMatcher == null) {
                DLog.d("InertiaEngineDriver", "[NavBase opt] enabled, createHawaiiMatcherV2");
                hawaiiMatcher = MatcherFactory.createHawaiiMatcher();
            }
            if (hawaiiMatcher != null) {
                DLog.d("InertiaEngineDriver", "[NavBase opt] enabled, HawaiiMatcher setRoutePoints");
                hawaiiMatcher.setRoutePoints(geoPoints);
                hawaiiMatcher.setOrderInfo(orderId,
                        stageToMatcherType(stage));
            }
        }
    }

    private void destroyMatchers() {
        DLog.d("InertiaEngineDriver", "[NavBase opt], matcher destroy.");
        if (naviMatcher != null) {
            naviMatcher.destroy();
            naviMatcher = null;
        }

        if (hawaiiMatcher != null) {
            hawaiiMatcher.destroy();
            hawaiiMatcher = null;
        }
    }

    /**
     * Runs the navi matcher on the current fix, then, if enabled, the Hawaii matcher on the same
     * fix and the same DMKMatchResult, so the later run decides matcherType, resMatchPoint and the
     * point type. Because matchResult is never null after the first check, false is returned only
     * when there is no navi matcher.
     */
    private boolean matchLocation() {
        if (naviMatcher == null) {
            return false;
        }

        if (matchResult == null) {
            matchResult = new DMKMatchResult();
        }
        // Set before every match because setMatchMode may change the interval between updates.
        matchResult.resGpsFrequency = (float) gpsInterval / 1000;
        RouteGuidanceGPSPoint naviPoint = naviMatcher.matchResult(driverLocation,
                matchResult);
        DLog.d("InertiaEngineDriver", "didinav matchResult= " + matchResult.toString()
                + ", gps= " + naviPoint);
        RouteGuidanceGPSPoint newPoint = naviPoint;

        if (isHawaiiEnabled() && hawaiiMatcher != null) {
            // This log prints the navi result, since newPoint is replaced only on the next line.
            DLog.d("InertiaEngineDriver", "hawaii matchResult= " + matchResult.toString()
                    + ", gps= " + newPoint);
            newPoint = hawaiiMatcher.matchResult(driverLocation, matchResult);
        }
        matcherType = matchResult.matcherType;
        // A segment is recorded only in stage 0 with recording on, when getDistanceTo is below
        // segmentRecordMaxDistance and both the matched point and its origin have coordinates;
        // each segment runs from the origin point to the matched point.
        if (stage == 0) {
            if (inertiaConfig != null && inertiaConfig.isSegmentRecordEnabled() && newPoint != null && getDistanceTo(newPoint)
                    < inertiaConfig.segmentRecordMaxDistance
                    && newPoint.point != null && newPoint.originMatchPoint != null
                    && newPoint.originMatchPoint.point != null) {
                LatLng latlng1 = toLatLng(newPoint.originMatchPoint.point);
                LatLng latlng2 = toLatLng(newPoint.point);
                SegmentRecorder.getInstance().add(new RoadSegment(
                        latlng1.latitude, latlng1.longitude,
                        latlng2.latitude, latlng2.longitude, newPoint.timestamp));
            }
        }

        if (matchResult != null) {

            // Fields are copied into the existing matchedPoint instead of replacing it;
            // originMatchPoint comes from the last matcher's returned point and stays unchanged
            // when that is null.
            RouteGuidanceGPSPoint result = Convertor.convertFromDMKGPSPoint(matchResult.resMatchPoint);
            matchedPoint.point = result.point;
            matchedPoint.velocity = result.velocity;
            matchedPoint.timestamp = result.timestamp;
            matchedPoint.source = result.source;
            matchedPoint.shapeOffSet = result.shapeOffSet;
            matchedPoint.segmentIndex = result.segmentIndex;
            matchedPoint.matchedStatus = result.matchedStatus;
            matchedPoint.heading = result.heading;
            matchedPoint.accuracy = result.accuracy;

            if (newPoint != null) {
                matchedPoint.originMatchPoint = newPoint.originMatchPoint;
            }

            matchPointType = MatchPointType.valueOf(matchResult.resPointType);
            // Passed unchanged to onLocationUpdate by doInertiaNavi.
            eventPoint = matchResult.resEventPoint;

            return true;
        }
        return false;
    }

    /**
     * The raw fix and its closest route point always come from the navi matcher and are used only
     * for reporting. When a Hawaii matcher is present, its verdict and yaw type win and reports
     * carry flag 1; otherwise the navi matcher decides with flag 0. With no matcher at all the
     * result is false and yawType keeps its old value.
     */
    private boolean isOutWay() {
        boolean outWay = false;

        DMKGPSPoint rawLoc = null;
        RouteGuidanceGPSPoint guide = null;
        if (naviMatcher != null) {
            rawLoc = naviMatcher.getCurGPSPoint();
            guide = naviMatcher.findClosetPointToRoute(rawLoc, false);
        }

        if (isHawaiiEnabled() && hawaiiMatcher != null) {
            outWay = hawaiiMatcher.isOutWay();
            yawType = hawaiiMatcher.currentYawType();
            if (outWay && !routeChanged && rawLoc != null && guide != null) {
                YawReporter.report(rawLoc, guide, 1, driverId);
            }
            return outWay;
        }

        if (naviMatcher != null) {
            outWay = naviMatcher.isOutWay();
            yawType = naviMatcher.currentYawType();
        }
        if (outWay && !routeChanged && rawLoc != null && guide != null) {
            YawReporter.report(rawLoc, guide, 0, driverId);
        }

        return outWay;
    }

    /**
     * matchPointType: 4 uses the matched point, any other value falls back to the raw gps point.
     */
    private void doInertiaNavi(int matchPointType) {
        DLog.d("InertiaEngineDriver", "doInertiaNavi, matchType:" + matchPointType);
        if (inertiaPoint == null) {
            return;
        }

        if (matchPointType == 4) {
            if (matchedPoint != null) {
                inertiaPoint = this.matchedPoint.copy();
            }
        } else if (inertiaPoint != null && driverLocation != null) {
            inertiaPoint = driverLocation.copy();
            inertiaPoint.segmentIndex = -1;
        }

        if (inertiaPoint != null && inertiaPoint.point != null && listener != null) {

            // E6 integers become degrees; for example, 30500000 gives 30.5.
            LatLng sLatLng = new LatLng(inertiaPoint.point.getLatitudeE6() / 1e6, inertiaPoint.point
                    .getLongitudeE6() / 1e6);
            if (listener != null) {
                listener.onLocationUpdate(sLatLng,
                        inertiaPoint.segmentIndex, inertiaPoint.shapeOffSet,
                        0, 0, false, eventPoint);
            }
        }
    }

    /**
     * Moves the matched point onto the stored polyline: the ratio of shapeOffSet to the length of
     * segment segmentIndex picks a spot by interpolation. With a segment length of 200 and
     * shapeOffSet 50, the ratio is 0.25, a quarter of the way from the segment start. segmentIndex
     * must leave room for segmentIndex + 1, so a 5-point route allows 0 to 3.
     */
    private void adjustPointToRoute() {
        if (matchedPoint != null && matchedPoint.segmentIndex > -1) {
            if (routePoints != null
                    && matchedPoint.segmentIndex < routePoints.size() - 1) {
                double length = GeoUtils.distanceBetween(routePoints.get(matchedPoint.segmentIndex), routePoints.get(matchedPoint.segmentIndex + 1));

                double ratio = matchedPoint.shapeOffSet / length;
                // Strict bounds keep the matcher's own point at the segment ends; a zero-length
                // segment gives an infinite or NaN ratio, which also fails the test.
                if (ratio > 0 && ratio < 1.0) {
                    LatLng latLng = GeoUtils.interpolate(routePoints.get(matchedPoint.segmentIndex),
                            routePoints.get(matchedPoint.segmentIndex + 1), ratio);

                    GeoPoint point = new GeoPoint((int) (latLng.latitude * 1E6),
                            (int) (latLng.longitude * 1E6));
                    matchedPoint.point = point;
                }
                // History is updated for every valid segment index, whether or not the point was
                // moved.
                updateHistory();
            }
        }
    }

    /**
     * Drops at most one oldest entry per call, when it is more than 150 timestamp units older than
     * the current fix. It then appends a copy of matchedPoint unless that repeats the last entry's
     * segment and offset or its exact point. It relies on driverLocation being non-null, which
     * onUpdate ensures on this path.
     */
    private void updateHistory() {
        if (pointHistory != null && pointHistory.size() > 0) {
            RouteGuidanceGPSPoint oldGps = pointHistory.first();
            if (oldGps != null
                    && driverLocation.timestamp - oldGps.timestamp > 150) {
                pointHistory.removeHead();
            }
        }

        if (pointHistory != null && matchedPoint != null) {
            if (pointHistory.size() > 0) {
                RouteGuidanceGPSPoint lastGps = pointHistory.last();
                if (lastGps != null) {
                    if (matchedPoint.segmentIndex == lastGps.segmentIndex
                            && matchedPoint.shapeOffSet == lastGps.shapeOffSet) {
                        return;
                    }

                    if (matchedPoint.point.equals(lastGps.point)) {
                        return;
                    }

                }
            }

            // A copy is stored because matchedPoint is overwritten in place on the next match.
            pointHistory.add(matchedPoint.copy());
        }
    }

    private LatLng toLatLng(GeoPoint location) {
        if (location == null) {
            return null;
        }
        return new LatLng(location.getLatitudeE6() / 1e6, location.getLongitudeE6() / 1e6);
    }

    /**
     * Returns null for a null or empty list. Degrees are scaled by 1E6 and truncated toward zero;
     * for example, 30.5 becomes 30500000.
     */
    private GeoPoint[] toGeoPoints(List<LatLng> points) {
        if (points == null || points.size() == 0) {
            return null;
        }

        final int size = points.size();
        GeoPoint[] geoPoints = new GeoPoint[size];
        for (int i = 0; i < size; i++) {
            GeoPoint geoPoint = new GeoPoint();
            geoPoint.setLatitudeE6((int) (points.get(i).latitude * 1E6));
            geoPoint.setLongitudeE6((int) (points.get(i).longitude * 1E6));
            geoPoints[i] = geoPoint;
        }
        return geoPoints;
    }

    /**
     * Asks HawaiiYawApollo2 whether the mapped stage qualifies. It is evaluated on each call, so a
     * later stage change can switch an existing Hawaii matcher in or out of matchLocation and
     * isOutWay.
     */
    private boolean isHawaiiEnabled() {
        return HawaiiYawApollo2.INSTANCE.matchesOrderStage(stageToMatcherType(stage));
    }

    /**
     * Every threshold comes from MapMatchParams at route setup, so later changes there apply only
     * from the next setRoutePoints.
     */
    private DMKMapMatchConfig buildMapMatchConfig() {
        DMKMapMatchConfig config = new DMKMapMatchConfig();

        config.filterAccuracy = MapMatchParams.getFilterAccuracy();
        config.m_Min_offsetRadius = MapMatchParams.getMinOffsetRadius();
        config.m_Max_offsetRadius = MapMatchParams.getMaxOffsetRadius();
        config.yaw_Min_offsetRadius = MapMatchParams.getYawMinOffsetRadius();
        config.yaw_Max_offsetRadius = MapMatchParams.getYawMaxOffsetRadius();
        config.m_valid_angleDiff = MapMatchParams.getValidAngleDiff();
        config.yaw_valid_angleDiff = MapMatchParams.getYawValidAngleDiff();
        config.yaw_direct_speed = MapMatchParams.getYawDirectSpeed();
        config.yaw_outWay_credit = MapMatchParams.getYawOutWayCredit();
        config.yaw_accuracy_offset = MapMatchParams.getYawAccuracyOffset();
        config.corner_yaw_strategy = MapMatchParams.getCornerYawStrategy();
        config.corner_yaw_distance_ratio = MapMatchParams.getCornerYawDistanceRatio();
        DLog.d("InertiaEngineDriver", "[NavBase opt], getMapMatchConfig= " + config);
        return config;
    }

    private DMKMapMatchABConfig buildJumpPointConfig() {
        DMKMapMatchABConfig config = new DMKMapMatchABConfig();
        config.enableJumpFilter = MapMatchParams.isJumpFilterEnabled();
        DLog.d("InertiaEngineDriver", "[NavBase opt], getMapMatchJumpPointConfig= " + config);
        return config;
    }

    /**
     * Stages 0, 1 and 2 map to 1, 2 and 4; any other stage maps to 0.
     */
    private int stageToMatcherType(int stage) {
        switch (stage) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 4;
            default:
                return 0;
        }
    }
}
