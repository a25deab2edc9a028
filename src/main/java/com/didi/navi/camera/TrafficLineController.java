/*
 * Draws a route as a line coloured by traffic state and keeps it in step with new routes, traffic
 * updates and driving progress. updateRoute stores the route and its points and draws from the
 * route's own traffic list. updateTrafficData redraws over the stored points with fresh values,
 * then reapplies the last recorded progress. Traffic values arrive as flat triples of status,
 * start index and end index, which are turned into coloured segments. At most one line component
 * exists at a time, because each draw destroys the previous one before creating the next.
 */
package com.didi.navi.camera;

import android.util.Log;

import com.didi.common.map.b_2;
import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.line.component.CompLineFactory;
import com.didi.map.global.component.line.component.LineAnimationListener;
import com.didi.map.global.component.line.component.LineComponent;
import com.didi.map.global.component.line.component.LineParams;
import com.didi.map.global.component.line.component.LineReadyCallback;
import com.didi.map.global.component.line.component.LineStyle;
import com.didi.map.global.component.line.component.segment.ColorSegment;
import com.didi.map.global.component.line.component.traffic.TrafficLineComponent;
import com.fenrano.navigation.api.core.INaviTrafficUpdater;
import com.fenrano.navigation.api.route.IRouteEx;
import com.fenrano.navigation.utils.HWLogWrapper;

import java.util.ArrayList;
import java.util.List;

public class TrafficLineController {
    private final String logTag = "GMapTrafficLine";
    /**
     * Null when nothing is drawn or after clearTrafficLine. getTrafficElements then returns null
     * and progress updates are skipped.
     */
    private LineComponent lineComponent;
    private final b_2 map;
    private IRouteEx route;
    private List<LatLng> routePoints;
    /**
     * A value of -1 means no progress has been recorded. updateRoute resets it, so progress from
     * an earlier route is not replayed on the new line.
     */
    private int progressIndex = -1;
    private LatLng progressLatLng = null;

    public TrafficLineController(b_2 didiMap) {
        this.map = didiMap;
    }

    public void updateRoute(IRouteEx r, boolean visible) {
        this.route = r;
        if (route != null) {
            List<Integer> tmfIndex = route.getRouteTrafficIndex();
            routePoints = route.getRoutePoints();
            // progressLatLng is left as is, but the -1 index alone stops updateTrafficData from
            // reapplying it.
            progressIndex = -1;
            drawTrafficLine(tmfIndex, routePoints, visible);
        }
    }

    public void clearTrafficLine() {
        if (lineComponent != null) {
            lineComponent.destroy();
            lineComponent = null;
        }
    }

    public void updateTrafficData(INaviTrafficUpdater.ITrafficResponse data) {
        if (data == null) {
            HWLogWrapper.logDebug(logTag, "[updateTraffic] trafficData is null");
            return;
        }
        // Clearing here matters when drawTrafficLine returns early on null input: the stale line
        // is removed instead of kept.
        clearTrafficLine();
        List<Integer> trafficIndexNew = data.getTrafficIndex();
        // Redraws visible whatever visibility flag the last updateRoute used.
        drawTrafficLine(trafficIndexNew, routePoints, true);

        // A newly created component starts without progress, so the last recorded point is applied
        // again.
        if (progressIndex >= 0 && progressLatLng != null) {
            if (lineComponent != null) {
                TrafficLineComponent gLine = (TrafficLineComponent) lineComponent;
                gLine.updateProgress(progressIndex, progressLatLng);
            }
        }

    }

    public void updateTrafficProgress(int index, LatLng end) {
        if (lineComponent != null) {
            // Progress is recorded only when it does not move backwards. For example, with 40
            // stored, index 35 is not recorded, but it is still passed to the line below.
            if (end != null && index >= 0 && index >= progressIndex) {
                progressIndex = index;
                // Keeps its own copy of the point for reuse after later redraws.
                progressLatLng = new LatLng(end.latitude, end.longitude);

            }

            TrafficLineComponent gLine = (TrafficLineComponent) lineComponent;
            gLine.updateProgress(index, end);
        }

    }

    /**
     * 画交通线的核心函数
     */
    private void drawTrafficLine(List<Integer> trafficInfo, List<LatLng> latLngs, boolean isVisible) {
        // Any null input returns before the old line is cleared, so an existing line stays on the
        // map.
        if (trafficInfo == null) {
            HWLogWrapper.logDebug(logTag, "[drawTrafficLine] trafficIndex is null");
            return;
        }
        if (route == null) {
            HWLogWrapper.logDebug(logTag, "[drawTrafficLine] mRouteData is null");
            return;
        }
        if (latLngs == null) {
            HWLogWrapper.logDebug(logTag, "[drawTrafficLine] latLngs is null");
            return;
        }

        // Returns null when the traffic list length is not a multiple of three.
        List<ColorSegment> trafficIndex = this.buildTrafficSegments(trafficInfo);

        // Copies the points so later changes to the route's list do not reach the drawn line.
        List<LatLng> currentLatLngs = new ArrayList<>(latLngs);

        LineParams params = new LineParams(trafficIndex, currentLatLngs,
                0xFF00C47A, 8);
        LineStyle lineStyle = new LineStyle();
        lineStyle.setZIndex(3000);
        // The style starts hidden; setVisible(isVisible) after creation decides what is shown.
        lineStyle.setVisible(false);
        params.setSmooth(false);
        params.setLevel(100);
        params.setStyle(lineStyle);
        lineStyle.setSpeed(0xFF0000FF);

        // Destroys any previous component so only one traffic line exists.
        clearTrafficLine();

        lineComponent = CompLineFactory.create(CompLineFactory.LineType.LINE_TRAFFIC, map, map.c(), params);
        lineComponent.setAnimationListener(new LineAnimationListener() {
            @Override
            public void onAnimationEnd() {
            }
        });
        lineComponent.startAnimation();
        lineComponent.setVisible(isVisible);

        lineComponent.addReadyCallback(new LineReadyCallback() {
            @Override
            public void onReady(LineComponent lineComponent) {
                // Reads the field rather than the callback argument, so it acts on whichever line
                // is current when the callback fires.
                if (TrafficLineController.this.lineComponent != null) {
                    TrafficLineComponent gLine = (TrafficLineComponent) TrafficLineController.this.lineComponent;
                    gLine.d(true);
                }

            }
        });

        Log.d("GMapTrafficLine", "drawTrafficLine --- ");
    }

    /**
     * 得到TrafficData核心数据
     */
    private List<ColorSegment> buildTrafficSegments(List<Integer> trafficInfo) {
        List<ColorSegment> trafficSegments = new ArrayList<>();
        if (trafficInfo != null) {
            int size = trafficInfo.size();
            // For example, a size of 9 gives three segments, while a size of 10 gives null with no
            // segments.
            if (size % 3 != 0) {
                HWLogWrapper.logDebug(logTag, "[getTrafficData] trafficIndex size cannot be divided by 3 exactly, size = " + size);
                return null;
            }
            // For example, the triple [2, 0, 15] becomes a segment in status 2's colour from point
            // 0 to point 15.
            for (int i = 0; i < size; i = i + 3) {
                ColorSegment data = new ColorSegment();
                data.color = trafficColor(trafficInfo.get(i));
                data.startIndex = trafficInfo.get(i + 1);
                data.endIndex = trafficInfo.get(i + 2);
                trafficSegments.add(data);
            }
        }
        return trafficSegments;
    }

    public List<com.didi.common.map.a.f> getTrafficElements() {
        if (lineComponent != null) {
            // Returns a copy so callers such as zoomToLeftRoute can extend the list freely.
            return new ArrayList<>(lineComponent.getOverlays());
        } else {
            return null;
        }
    }

    /**
     * Statuses -1, 0, 2, 3 and 4 get their own colours. Any other value, including 1, falls back
     * to the same colour the line is created with.
     */
    private int trafficColor(int status) {
        switch (status) {
            case -1:
                return 0xFF91A0B4;
            case 0:
                return 0xFF5DA2ED;
            case 2:
                return 0xFFFEAE00;
            case 3:
                return 0xFFFF5F00;
            case 4:
                return 0xFFBD2630;
            default:
                return 0xFF00C47A;
        }
    }
}
