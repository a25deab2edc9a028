/*
 * Feeds position updates into the map's shared camera state, and fits the camera to a box around
 * the route. Location and match events pass accuracy, position and heading to the state object
 * taken from map.f() at construction, the same object the controller and follow helper use. Both
 * fit methods build a box from the overview rectangle, the route points and the state's last
 * position. They then ask the map for a camera position using the current padding, and either move
 * through moveTo or run a 1500 ms animation. Padding stays 15 on each side until setPadding is
 * called.
 */
package com.fenrano.navigation.core.overlay.camera;

import android.graphics.Point;
import android.graphics.Rect;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.a_2;
import com.didi.map.outer.map.b;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.k;
import com.didi.map.outer.model.l;
import com.fenrano.navigation.base.location.INaviLatLng;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.engine.event.MatchLocationEvent;

import java.util.ArrayList;
import java.util.List;

final class CameraBoundsHelper {

    private final l cameraState;
    private final DidiMapExt map;
    private int paddingLeft = 15;
    private int paddingTop = 15;
    private int paddingRight = 15;
    private int paddingBottom = 15;

    CameraBoundsHelper(DidiMapExt map) {
        this.map = map;
        this.cameraState = map.f();
    }

    void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    void onMatchLocation(MatchLocationEvent event) {
        INaviLatLng naviLatLng = event.getLocation().getLatLng();
        cameraState.b(event.getLocation().getAccuracy());
        cameraState.a(true, new LatLng(naviLatLng.getLat(), naviLatLng.getLng()), event.getLocation().getAngle());
    }

    void onLocation(INaviLocation location) {
        // The reported angle is flipped before it goes to the state, so 90 becomes 270 and 0
        // becomes 360. Zoom 19 and tilt 35 are passed as fixed values, whereas onMatchLocation
        // passes the event angle unchanged.
        float angle = 360 - location.getAngle();
        cameraState.a(0);
        INaviLatLng naviLatLng = location.getLatLng();
        cameraState.b(location.getAccuracy());
        cameraState.a(true, new LatLng(naviLatLng.getLat(), naviLatLng.getLng()), angle, angle, 19, 35);
    }

    void fitBoundsAnimated(List<LatLng> points, List<k> markers, Rect overviewBounds) {
        // The rectangle holds coordinates as whole numbers in millionths of a degree, so a left
        // edge of 116300000 becomes 116.3. Here overviewBounds is read without a null check, so it
        // must not be null.
        LatLng southwest = new LatLng((double) overviewBounds.bottom * 1.0 / 1000000, (double) overviewBounds.left * 1.0 / 1000000);  //左下角的经纬度
        LatLng northeast = new LatLng((double) overviewBounds.top * 1.0 / 1000000, (double) overviewBounds.right * 1.0 / 1000000);  //右上角的经纬度
        LatLngBounds.a_2 boundBuilder = new LatLngBounds.a_2();
        boundBuilder.a(southwest);
        boundBuilder.a(northeast);
        if (points != null && points.size() > 0) {
            for (int i = 0; i < points.size(); i++) {
                LatLng point = points.get(i);
                // Null entries and points at exactly 0,0 are treated as unset and left out of the
                // box.
                if (point != null && (point.latitude != 0 || point.longitude != 0)) {
                    boundBuilder.a(point);
                }
            }
        }
        // Adding the state's last known position keeps that position inside the box.
        LatLng leftPos = cameraState.b();
        if (leftPos != null && (leftPos.latitude != 0 || leftPos.longitude != 0)) {
            boundBuilder.a(leftPos);
        }
        LatLngBounds bounds = boundBuilder.a();
        List<LatLng> edges = new ArrayList<LatLng>();
        edges.add(bounds.northeast);
        edges.add(bounds.southwest);
        // Only the box's two corners go to the map, together with the markers and padding. A null
        // result leaves the camera where it is.
        CameraPosition fitPosition = map.a(markers, edges, paddingLeft, paddingTop, paddingRight, paddingBottom);
        if (fitPosition == null) {
            return;
        }
        moveTo(fitPosition, false);
    }

    void fitBounds(List<LatLng> points, List<k> markers, Rect overviewBounds) {
        final LatLngBounds.a_2 boundBuilder = new LatLngBounds.a_2();
        if (overviewBounds != null) {
            LatLng southwest = new LatLng((double) overviewBounds.bottom * 1.0 / 1000000, (double) overviewBounds.left * 1.0 / 1000000);  //左下角的经纬度
            LatLng northeast = new LatLng((double) overviewBounds.top * 1.0 / 1000000, (double) overviewBounds.right * 1.0 / 1000000);  //右上角的经纬度
            boundBuilder.a(southwest);
            boundBuilder.a(northeast);
        }
        if (points != null && points.size() > 0) {
            for (int i = 0; i < points.size(); i++) {
                LatLng point = points.get(i);
                if (point != null && (point.latitude != 0 || point.longitude != 0)) {
                    boundBuilder.a(point);
                }
            }
        }
        LatLng leftPos = cameraState.b();
        if (leftPos != null && (leftPos.latitude != 0 || leftPos.longitude != 0)) {
            boundBuilder.a(leftPos);
        }
        LatLngBounds bounds = boundBuilder.a();
        List<LatLng> edges = new ArrayList<LatLng>();
        edges.add(bounds.northeast);
        edges.add(bounds.southwest);
        CameraPosition fitPosition = map.a(markers, edges, paddingLeft, paddingTop, paddingRight, paddingBottom);
        if (fitPosition == null) {
            return;
        }
        // This path always runs a 1500 ms camera animation, and both callback methods are empty.
        a_2 cameraUpdate = b.c(fitPosition);
        map.a(cameraUpdate, 1500, new DidiMap.a_2() {

            @Override
            public void a() {
            }

            @Override
            public void b() {
            }
        });
    }

    /**
     * The only caller in this class passes animated as false, so fits from here always use the
     * update from b.a.
     */
    private void moveTo(CameraPosition position, boolean animated) {
        a_2 update;
        if (animated) {
            update = b.b(position);
        } else {
            update = b.a(position);
        }
        if (isOnScreen(position.a)) {
            map.b(update);
        } else {
            map.a(update);
        }
    }

    /**
     * A point counts when its projection lies within 0 to 30 view widths across and 0 to 30 view
     * heights down. It also counts when it lies within 30 widths and 30 heights of the projected
     * map centre. With a 1080 px wide view, the horizontal limit is 32400 px. A point that cannot
     * be projected returns false.
     */
    private boolean isOnScreen(LatLng latlng) {
        boolean containsPoint = false;
        boolean latOK = false;
        boolean lngOK = false;
        int width = map.q();
        int height = map.r();
        Point point = map.l().a(latlng);
        if (point != null) {
            lngOK = isInRange(point.x, 0, width * 30);
            latOK = isInRange(point.y, 0, height * 30);
            containsPoint = latOK && lngOK;

            Point center = map.l().a(map.a().a);
            if (center != null) {
                double deltaX = Math.abs(center.x - point.x);
                double deltaY = Math.abs(center.y - point.y);
                double criticalX = width * 30;
                double criticalY = height * 30;

                containsPoint = containsPoint || (deltaX <= criticalX && deltaY <= criticalY);
            }
        }
        return containsPoint;
    }

    private boolean isInRange(int value, int min, int max) {
        return min <= value && value <= max;
    }
}
