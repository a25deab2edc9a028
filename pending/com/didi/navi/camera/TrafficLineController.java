package com.didi.navi.camera;

import android.util.Log;

import com.didi.common.map.b_2;
import com.didi.common.map.model.LatLng;
import com.didi.map.global.component.line.component.CompLineFactory;
import com.fenrano.navigation.api.core.INaviTrafficUpdater;
import com.fenrano.navigation.api.route.IRouteEx;
import com.fenrano.navigation.utils.HWLogWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds at most one traffic line component; every redraw removes the previous one first.
 */
public class TrafficLineController {
    private final String logTag = "GMapTrafficLine";
    private com.didi.map.global.component.line.component.c lineComponent;
    private final b_2 map;
    private IRouteEx route;
    private List<LatLng> routePoints;
    /**
     * -1 means no progress has been saved; updateRoute resets it.
     */
    private int progressIndex = -1;
    private LatLng progressLatLng = null;

    public TrafficLineController(b_2 didiMap) {
        this.map = didiMap;
    }

    public void updateRoute(IRouteEx r, boolean visible) {
        this.route = r;
        if (route != null) {
            ArrayList<Integer> tmfIndex = route.getRouteTrafficIndex();
            routePoints = route.getRoutePoints();
            // A new route starts with no saved progress.
            progressIndex = -1;
            drawTrafficLine(tmfIndex, routePoints, visible);
        }
    }

    public void clearTrafficLine() {
        if (lineComponent != null) {
            lineComponent.c();
            lineComponent = null;
        }
    }

    public void updateTrafficData(INaviTrafficUpdater.ITrafficResponse data) {
        if (data == null) {
            HWLogWrapper.a(logTag, "[updateTraffic] trafficData is null");
            return;
        }
        // Because the line is cleared here first, an early return in drawTrafficLine leaves no
        // line at all. The redraw is always visible and uses the points from the last updateRoute.
        clearTrafficLine();
        List<Integer> trafficIndexNew = data.getTrafficIndex();
        drawTrafficLine(trafficIndexNew, routePoints, true);

        // Reapplies the last saved progress to the freshly drawn line.
        if (progressIndex >= 0 && progressLatLng != null) {
            if (lineComponent != null) {
                com.didi.map.global.component.line.component.b.f gLine = (com.didi.map.global.component.line.component.b.f) lineComponent;
                gLine.a(progressIndex, progressLatLng);
            }
        }

    }

    public void updateTrafficProgress(int index, LatLng end) {
        if (lineComponent != null) {
            // Saved progress only moves forward. A smaller index is still drawn but not saved, and
            // the end point is stored as a new LatLng.
            if (end != null && index >= 0 && index >= progressIndex) {
                progressIndex = index;
                progressLatLng = new LatLng(end.latitude, end.longitude);

            }

            com.didi.map.global.component.line.component.b.f gLine = (com.didi.map.global.component.line.component.b.f) lineComponent;
            gLine.a(index, end);
        }

    }

    /**
     * 画交通线的核心函数
     */
    private void drawTrafficLine(List<Integer> trafficInfo, List<LatLng> latLngs, boolean isVisible) {
        if (trafficInfo == null) {
            HWLogWrapper.a(logTag, "[drawTrafficLine] trafficIndex is null");
            return;
        }
        if (route == null) {
            HWLogWrapper.a(logTag, "[drawTrafficLine] mRouteData is null");
            return;
        }
        if (latLngs == null) {
            HWLogWrapper.a(logTag, "[drawTrafficLine] latLngs is null");
            return;
        }

        List<com.didi.map.global.component.line.component.b.e> trafficIndex = this.buildTrafficSegments(trafficInfo);

        List<LatLng> currentLatLngs = new ArrayList<>(latLngs);

        com.didi.map.global.component.line.component.f params = new com.didi.map.global.component.line.component.f(trafficIndex, currentLatLngs,
                0xFF00C47A, 8);
        com.didi.map.global.component.line.component.e lineStyle = new com.didi.map.global.component.line.component.e();
        lineStyle.a(3000);
        lineStyle.a(false);
        params.a(false);
        params.d(100);
        params.a(lineStyle);
        lineStyle.b(0xFF0000FF);

        // Removes any previous line so two components never coexist.
        clearTrafficLine();

        lineComponent = CompLineFactory.a(CompLineFactory.LineType.LINE_TRAFFIC, map, map.c(), params);
        lineComponent.a(new com.didi.map.global.component.line.component.h() {
            @Override
            public void b() {
            }
        });
        lineComponent.a();
        lineComponent.b(isVisible);

        lineComponent.a(new com.didi.map.global.component.line.component.g() {
            @Override
            public void a(com.didi.map.global.component.line.component.c lineComponent) {
                if (TrafficLineController.this.lineComponent != null) {
                    // Uses the field rather than the callback argument, so it acts on whichever
                    // line is current when the callback fires.
                    com.didi.map.global.component.line.component.b.f gLine = (com.didi.map.global.component.line.component.b.f) TrafficLineController.this.lineComponent;
                    gLine.d(true);
                }

            }
        });

        Log.d("GMapTrafficLine", "drawTrafficLine --- ");
    }

    /**
     * 得到TrafficData核心数据
     */
    private List<com.didi.map.global.component.line.component.b.e> buildTrafficSegments(List<Integer> trafficInfo) {
        List<com.didi.map.global.component.line.component.b.e> trafficSegments = new ArrayList<>();
        if (trafficInfo != null) {
            int size = trafficInfo.size();
            if (size % 3 != 0) {
                HWLogWrapper.a(logTag, "[getTrafficData] trafficIndex size cannot be divided by 3 exactly, size = " + size);
                return null;
            }
            for (int i = 0; i < size; i = i + 3) {
                com.didi.map.global.component.line.component.b.e data = new com.didi.map.global.component.line.component.b.e();
                data.a = trafficColor(trafficInfo.get(i));
                data.b = trafficInfo.get(i + 1);
                data.c = trafficInfo.get(i + 2);
                trafficSegments.add(data);
            }
        }
        return trafficSegments;
    }

    public List<com.didi.common.map.a.f> getTrafficElements() {
        if (lineComponent != null) {
            return lineComponent.d();
        } else {
            return null;
        }
    }

    /**
     * Maps a traffic status to an ARGB color. Status 1 and any unknown value fall through to the
     * base line color.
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
