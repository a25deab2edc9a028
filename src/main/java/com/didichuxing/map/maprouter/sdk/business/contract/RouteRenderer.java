/*
 * Route-drawing contract covering polylines (with a fromCache flag), route info with padding,
 * order markers, and the driver's route from a DIDILocation. It also covers start-to-end routes
 * with or without via points, zooming to the bounds of two polylines, and clearing lines.
 */
package com.didichuxing.map.maprouter.sdk.business.contract;

import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolylineOptions2;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint;
import com.didichuxing.map.maprouter.sdk.modules.ShareRouteListener;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;

import java.util.List;

public interface RouteRenderer {

    void drawPolylines(List<MapElement> lines, boolean fromCache);

    void showRouteInfo(Padding padding);

    void setRouteConfig(ShareRouteListener listener);

    void showOrderMarker(OrderInfo order, RouteParams routeParams);

    void drawDriverRoute(DIDILocation driverLocation, List<RoutePoint> points);

    /**
     * Start and end are passed separately from the RoutePoint list. drawLine below takes the same
     * two ends without any list.
     */
    void drawRouteWithVia(LatLng startLoc,
            LatLng endLoc, List<RoutePoint> points);

    void drawLine(LatLng startLoc,
            LatLng endLoc);

    void zoomToBounds(PolylineOptions2 line1, PolylineOptions2 line2);

    void clearLines();
}
