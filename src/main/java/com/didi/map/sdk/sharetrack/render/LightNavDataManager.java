/*
 * Keeps the current route's points and segment list, and from progress updates derives the active
 * segment's id, text, turn type, remaining distance and last-segment flag. setRoute must come
 * before updateProgress; with no route, an update resets every value to its empty form (empty
 * text, -1 numbers, false). The turn arrow is drawn by a NavArrowDrawer created lazily in
 * setRoute, only when map.e() equals MapVendor.GOOGLE and the turn-arrow switch is on. refresh
 * pushes the last computed segment to the drawer, so the arrow changes only when refresh follows
 * updateProgress. clear drops the route, segments and drawer.
 */
package com.didi.map.sdk.sharetrack.render;

import com.didi.common.map.MapController;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.GeoUtils;
import com.didi.map.sdk.sharetrack.common.ShareTrackApolloHelper;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didi.map.sdk.sharetrack.entity.RouteSegment2;
import com.didi.map.sdk.sharetrack.log.ShareTrackLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 轻导航数据管理
 */
public class LightNavDataManager implements LightNavManager {

    private static final String TAG = "LightNavDataManager ";

    /**
     * A fresh list filled from the fix's route, so clearing it in clear leaves the fix's own point
     * list untouched.
     */
    private List<LatLng> routePoints;

    private List<RouteSegment2> segments;

    private MapController map;
    private ArrowDrawer arrowDrawer;

    private String segmentText;
    /**
     * -1 means no value: the last update found no valid segment.
     */
    private int distance = -1;
    private int turnType = -1;
    private boolean lastSegment = false;
    private int segmentId = -1;

    @Override
    public void setMap(MapController map) {
        this.map = map;
    }

    @Override
    public void setRoute(LocationFix newRoute, boolean reset) {
        if (newRoute == null) {
            return;
        }
        routePoints = new ArrayList<>();
        routePoints.addAll(newRoute.getRoute());

        segments = newRoute.getRouteSegments();

        if (map != null && map.e() == MapVendor.GOOGLE
                && ShareTrackApolloHelper.INSTANCE.getTurnArrowEnabled()
                ) {
            // The drawer is reused across routes; its setRoute replaces the points and resets its
            // arrow state.
            if (arrowDrawer == null) {
                arrowDrawer = new NavArrowDrawer();
            }
            arrowDrawer.setMap(map);
            arrowDrawer.setRoute(routePoints, segments);
        }
    }

    @Override
    public void updateProgress(int i, int offset) {
        updateSegment(i, offset);
    }

    public String getSegmentText() {
        return segmentText;
    }

    public int getDistance() {
        return  distance;
    }

    public int getTurnType() {
        return turnType;
    }

    public int getSegmentId() {
        return segmentId;
    }

    public boolean isLastSegment() {
        return lastSegment;
    }

    @Override
    public void setVisible(boolean visible) {
        if (arrowDrawer != null) {
            arrowDrawer.setVisible(visible);
        }
    }

    @Override
    public void clear() {
        if (routePoints != null) {
            routePoints.clear();
            routePoints = null;
        }
        if (segments != null) {
            segments.clear();
            segments = null;
        }
        if (arrowDrawer != null) {
            arrowDrawer.clear();
            arrowDrawer = null;
        }
    }

    @Override
    public List<Integer> getSegmentIds() {
        if (segments != null && segments.size() > 0) {
            List<Integer> segmentIds = new ArrayList<>();
            for (RouteSegment2 segment : segments) {
                segmentIds.add(segment.getSegmentId());
            }
            return segmentIds;
        }
        return null;
    }

    @Override
    public void refresh() {
        if (arrowDrawer != null) {
            arrowDrawer.setSegment(segmentId, lastSegment);
        }
    }

    private void updateSegment(int segIndex, int offset) {
        // Outputs are reset first, so any failed check below leaves them empty instead of stale
        // from the previous update.
        segmentText = "";
        distance = -1;
        turnType = -1;
        segmentId = -1;
        lastSegment = false;
        if (segments == null || segments.size() <= 0) {
            ShareTrackLogger.log(TAG, "invalid mLightNavDataList");
            return;
        }
        if (routePoints == null || routePoints.size() < 2) {
            ShareTrackLogger.log(TAG, "invalid mRoutePoints");
            return;
        }
        // segIndex must leave at least one point after it: with 10 route points the valid range is
        // 0 to 8.
        if (segIndex < 0 || segIndex > routePoints.size() - 2) { // 预留出最后一段长度
            ShareTrackLogger.log(TAG, "invalid segIndex");
            return;
        }

        // The active segment is the first whose id exceeds segIndex, so ids act as end-point
        // indices into the route. They must be ascending for this to pick the nearest segment end.
        int index = findSegmentIndex(segments, segIndex);
        if (index >= 0 && index < segments.size()) {
            RouteSegment2 segment = segments.get(index);
            segmentId = segment.getSegmentId();
            distance = calcDistance(segment.getSegmentId(), segIndex, offset);
            segmentText = segment.getSegmentText();
            turnType = segment.getTurnType();
            // The last segment is the one ending at the final route point, for example id 9 on a
            // 10-point route.
            lastSegment = segment.getSegmentId() == routePoints.size() - 1;
        }
    }

    /**
     * Returns -1 when every segment ends at or before segIndex, which leaves the outputs empty.
     */
    private int findSegmentIndex(List<RouteSegment2> segmentList, int segIndex) {
        for (int i = 0; i < segmentList.size(); i++) {
            if (segmentList.get(i).getSegmentId() > segIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Measures the path from point segStart through point segEnd inclusive, hence the +1 for
     * subList's exclusive end. It truncates that length to an int, then subtracts offset. With
     * segStart 3 and segEnd 7, it measures points 3 to 7. It returns -1 for out-of-range indices.
     */
    private int calcDistance(int segEnd, int segStart, int offset) {
        if (segEnd < 0 || segEnd >= routePoints.size()) {
            return -1;
        }
        if (segStart < 0 || segStart > segEnd) {
            return -1;
        }
        return (int)GeoUtils.computeLength(routePoints.subList(segStart, segEnd + 1)) - offset;
    }
}
