/*
 * Decides whether the map camera needs to move to show a set of map elements. isNeedZoom compares
 * the current zoom with the zoom that fits every marker position and polyline point.
 * isCarInVisibleRect checks that each of those projects strictly inside the map's screen
 * rectangle, shrunk by the caller's padding plus a fixed default padding. Both use getPadding for
 * those default insets and RouterUtils for dp conversion and logging. Elements that are neither
 * Marker nor Polyline are ignored.
 */
package com.didichuxing.map.maprouter.sdk.util;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.MapController;
import com.didi.common.map.Projection;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Polyline;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;

import java.util.ArrayList;
import java.util.List;

public class VisibleRegionUtils {
    private static String logTag = "VisiableRegion";
    /**
     * Insets are 10 dp left, top and right and 20 dp at the bottom, each rounded via dpToPx. At
     * density 2 this gives 20, 20, 20 and 40 px. Note the Padding constructor takes left, right,
     * top, bottom in that order.
     */
    public static Padding getPadding(Context context) {
        int left = (int) RouterUtils.dpToPx(context.getApplicationContext(), 10);
        int bottom = (int) RouterUtils.dpToPx(context.getApplicationContext(), 20);
        int top = (int) RouterUtils.dpToPx(context.getApplicationContext(), 10);
        int right = (int) RouterUtils.dpToPx(context.getApplicationContext(), 10);
        return new Padding(left, right, top, bottom);
    }

    /**
     * Returns false for any null argument or an empty list. The 0.08 tolerance keeps small zoom
     * drift from forcing a re-zoom: current 15.00 against ideal 15.05 gives false, against 15.10
     * gives true.
     */
    public static boolean isNeedZoom(Context context, MapController map, List<MapElement> markerList) {
        if (map == null || context == null || markerList == null || markerList.size() == 0) {
            return false;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (MapElement marker : markerList) {
            if (marker instanceof Marker) {
                Marker driverMarker = (Marker) marker;
                builder.include(driverMarker.getPosition());
            }
            else if (marker instanceof Polyline) {
                Polyline poly = (Polyline) marker;
                builder.include(poly.getPoints());
            }
        }
        LatLngBounds bounds = builder.build();
        Padding defaultPadding = getPadding(context);
        // Padding is passed in left, right, top, bottom order, with the bounds corners as
        // northeast then southwest.
        double idealZoom = map.calculateZoomToSpan(defaultPadding.left,defaultPadding.right, defaultPadding.top,defaultPadding.bottom ,bounds.northeast, bounds.southwest);
        double curZoom = map.getCameraPosition().zoom;
        RouterUtils.logDebugFormat(logTag,"IsNeedZoom:%f -> %f ",curZoom,idealZoom);
        return Math.abs(idealZoom - curZoom) > 0.08;
    }

    /**
     * Returns false on the first marker or polyline point that projects to null or lies outside or
     * exactly on an edge of the visible rect, since the comparisons are strict. A polyline with no
     * points also makes the whole result false. A null list gives false, while an empty list gives
     * true.
     */
    public static boolean isCarInVisibleRect(List<MapElement> overlays,Context context, MapController map, Padding padding) {
        if (map == null || context == null|| padding == null || overlays == null) {
            return false;
        }

        if (overlays !=null && overlays.size()>0) {
            Rect visibleRect = computeVisibleRect(context,map,padding);
            Projection projection = map.getProjection();
            for (MapElement marker : overlays) {
                if (marker instanceof Marker) {
                    Marker driverMarker = (Marker) marker;
                    PointF p = projection.toScreenLocation(driverMarker.getPosition());
                    if (p == null || !(p.x > visibleRect.left) || !(p.x < visibleRect.right) || !(p.y > visibleRect.top) || !(p.y < visibleRect.bottom)) {
                        RouterUtils.logDebugFormat(logTag,"IsInVisiableRect :false");
                        return false;
                    }
                }
                else if (marker instanceof Polyline) {
                    Polyline poly = (Polyline) marker;
                    List<LatLng> points = poly.getPoints();
                    try {
                        if (points == null || points.size() == 0) {
                            return false;
                        }
                        // Projects a copy of the point list, so later changes to the polyline's
                        // own list do not affect this loop. Any Throwable raised while projecting
                        // is treated as not visible.
                        List<LatLng> copyPoints = new ArrayList<LatLng>(points);
                        for (LatLng latLng : copyPoints) {
                            PointF p = projection.toScreenLocation(latLng);
                            if (p ==null || !(p.x > visibleRect.left) || !(p.x < visibleRect.right) || !(p.y > visibleRect.top) || !(p.y < visibleRect.bottom)) {
                                RouterUtils.logDebugFormat(logTag,"IsInVisiableRect :false");
                                return false;
                            }
                        }
                    }
                    catch (Throwable e) {
                        return false;
                    }
                }
            }
        }
        RouterUtils.logDebugFormat(logTag,"IsCarInVisiableRect :true");

        return true;
    }

    /**
     * Example: a 1080×1920 map, zero caller padding and density 2 give Rect(20, 20, 1060, 1880). A
     * null map gives an empty rect, so the strict checks then fail for every point. padding must
     * be non-null whenever map is non-null.
     */
    public static Rect computeVisibleRect(Context context, MapController map, Padding padding) {

        if (map != null) {
            Padding defaultPadding = getPadding(context);

            int left = padding.left + defaultPadding.left;
            int top = padding.top + defaultPadding.top;
            int right = map.getWidth() - padding.right - defaultPadding.right;
            int bottom = map.getHeight() - padding.bottom - defaultPadding.bottom;
            return new Rect(left, top, right, bottom);
        }else{
            return new Rect(0,0,0,0);
        }
    }
}
