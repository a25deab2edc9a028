/*
 * Draws a turn arrow on a map: set the map and route first, then call setSegment as progress
 * moves; setVisible toggles the arrow and clear removes it.
 */
package com.didi.map.sdk.sharetrack.render;

import com.didi.common.map.MapController;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.entity.RouteSegment2;

import java.util.List;

/**
 * 画箭头接口
 */
public interface ArrowDrawer {

    void setMap(MapController map);

    void setRoute(List<LatLng> routePoints, List<RouteSegment2> segmentList);

    void setVisible(boolean visible);

    void clear();

    void setSegment(int id, boolean lastSegment);

}
