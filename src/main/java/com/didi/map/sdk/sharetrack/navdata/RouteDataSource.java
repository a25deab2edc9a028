/*
 * Declares what a segmented route supplies to its consumers: identity, geometry, endpoints,
 * segment information, drawing attributes, and navigation and validity state. The abstract methods
 * are required. The default methods give null link briefs and tag, zero z-index and stroke width,
 * no highlight or dash, and visible. An implementation therefore overrides only the drawing extras
 * it actually has.
 */
package com.didi.map.sdk.sharetrack.navdata;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.driver_gl.PickupHint;
import com.didi.map.sdk.proto.nav_gl.LinkBrief;
import com.didi.map.sdk.sharetrack.entity.RouteSegment2;
import com.didi.map.sdk.sharetrack.entity.RoutePoint2;

import java.util.List;

/**
 * 分段路线数据提供者
 */
public interface RouteDataSource {

    String getRouteId();

    List<LatLng> getRoutePoints();

    int getTrafficLevel();

    LatLng getOrigin();

    LatLng getDestination();

    String getCityName();

    List<Integer> getSegmentIds();

    int getCurrentIndex();

    String getDescription();

    PickupHint getPickupHint();

    int getLaneCount();

    int getRouteType();

    default List<LinkBrief> getLinkBriefs() {
        return null;
    }

    default String getTag() {
        return null;
    }

    default int getZIndex() {
        return 0;
    }

    default boolean isHighlighted() {
        return false;
    }

    List<RoutePoint2> getSegments();

    List<RouteSegment2> getRouteSegments();

    default int getStrokeWidth() {
        return  0;
    }

    default boolean isDashed() {
        return false;
    }

    boolean isNavigating();

    boolean isValid();

    default boolean isVisible() {
        return true;
    }
}
