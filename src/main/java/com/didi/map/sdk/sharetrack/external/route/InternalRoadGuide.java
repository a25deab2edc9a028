/*
 * Draws a dotted arc guide line on the map between a point on the current route and a target
 * point, for kind 0 (pick-up) or kind 1 (send-off), but only when the matching
 * ShareTrackApolloHelper flag is on and the points are farther apart than its configured limit. A
 * pick-up line can also get a bubble marker at its centre, which cameraListener shows or hides as
 * the zoom crosses a threshold. Both update methods call clear() first, so at most one set of
 * lines, bubble and listener exists at a time. OmegaTracker events are sent when a line is drawn
 * and the first time a bubble is visible.
 */
package com.didi.map.sdk.sharetrack.external.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.MapVendor;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.listener.OnCameraChangeListener;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.util.DLog;
import com.didi.common.map.util.GeoUtils;
import com.didi.common.map.util.ViewUtil;
import com.didi.map.global.component.driveromega.OmegaTracker;
import com.didi.map.global.component.line.component.CompLineFactory;
import com.didi.map.global.component.line.component.ILineComponent;
import com.didi.map.global.component.line.component.LineParams;
import com.didi.map.sdk.maprouter.MapRouterConfig;
import com.didi.map.sdk.maprouter.info.DriverInfoManager;
import com.didi.map.sdk.nav.car.driver.DriverAnimApollo;
import com.didi.map.sdk.sharetrack.common.ShareTrackApolloHelper;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class InternalRoadGuide {
    /**
     * Kind 0 line. Of the two lines, only this one is shown or hidden by setVisible and returned
     * by getOverlays.
     */
    private ILineComponent pickUpLine;
    private ILineComponent sendOffLine;
    /**
     * Set by addBubble, which then registers cameraListener; clear removes both together.
     */
    private Marker bubbleMarker;
    private boolean nightMode = false;
    /**
     * Makes reportNoRouteBubble fire once per bubble. clear resets it only when a marker existed.
     */
    private boolean noRouteBubbleShown = false;
    /**
     * Distance of the last pick-up pair that passed the limit, sent in the bubble event. clear
     * does not reset it.
     */
    private double routeDistance = 0;
    /**
     * Supplied from outside through setEda and used only as a field of the bubble tracking event.
     */
    private int eda = 0;
    private final DidiMap2 mapView;
    private final Context context;

    /**
     * Keeps the bubble in step with the zoom. It acts only when visibility must flip, so the
     * bubble event is reported on a hidden-to-visible transition and not on every camera move.
     */
    private final OnCameraChangeListener cameraListener = new OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition position) {
            if (bubbleMarker == null) {
                return;
            }
            if (position == null) {
                return;
            }
            boolean isZoomEnough = isZoomEnough(position.zoom);
            if (bubbleMarker.isVisible() != isZoomEnough) {
                bubbleMarker.setVisible(isZoomEnough);
                if (isZoomEnough) {
                    reportNoRouteBubble();
                }
            }
        }
    };

    public InternalRoadGuide(DidiMap2 mapView, Context context) {
        this.mapView = mapView;
        this.context = context;
    }

    /**
     * Shows the bubble only if the current zoom qualifies. If showing is requested but the camera
     * position is null, the else branch hides the bubble instead.
     */
    public void setVisible(boolean isVisible) {
        if (bubbleMarker != null) {
            if (bubbleMarker.isVisible() == isVisible) {
                return;
            }
            if (isVisible && mapView.getCameraPosition() != null) {
                if (isZoomEnough(mapView.getCameraPosition().zoom)) {
                    bubbleMarker.setVisible(true);
                }
            } else {
                bubbleMarker.setVisible(false);
            }
        }
        if (pickUpLine != null) {
            pickUpLine.setVisible(isVisible);
        }

    }

    /**
     * Restyles both lines with the colour and width for the new mode. Repeated calls with an
     * unchanged mode do nothing, and errors from the line components are swallowed.
     */
    public void setNightMode(boolean isNightMode) {
        if (nightMode == isNightMode) {
            return;
        }
        this.nightMode = isNightMode;
        try {
            if (pickUpLine != null) {
                pickUpLine.setColorAndWidth(getLineColor(), getLineWidth());
            }
            if (sendOffLine != null) {
                sendOffLine.setColorAndWidth(getLineColor(), getLineWidth());
            }
        } catch (Throwable throwable) {

        }
    }

    /**
     * Threshold is 18 under the high-zoom config and 15 otherwise. For example, zoom 16.5 shows
     * the bubble normally but hides it under the high-zoom config.
     */
    private boolean isZoomEnough(double zoom) {
        if (MapRouterConfig.needHighZoom()) {
            return zoom >= 18.0;
        }
        return zoom >= 15.0;
    }

    /**
     * Picks the daytime colour from the route-style flag; night mode always overrides it with
     * grey. All values carry a full 0xff alpha.
     */
    private int getLineColor() {
        int lineColor;
        if (DriverAnimApollo.INSTANCE.isNewRouteStyleEnable()) {
            lineColor = 0xff33BBFF;
        } else {
            lineColor = 0xff4254FB;
        }
        return nightMode ? 0xff999999 : lineColor;
    }

    /**
     * setNightMode uses this as the line width, while createGuideLine passes it as the line
     * priority and sets its own width of 8 or 12.
     */
    private int getLineWidth() {
        return nightMode ? 6 : 7;
    }

    public void setEda(int eda) {
        this.eda = eda;
    }

    /**
     * Kind 0 draws a pick-up line and kind 1 a send-off line. Any other kind passes every check
     * and ends up drawing nothing, leaving only the effect of clear().
     */
    public void updateRoute(LocationFix mixRoute, List<RoutePoint> routePointList,
                            LatLng destLatLng, int kind) {
        DLog.d("InternalRoad", "1 updateRoute start --");
        // Clearing comes before every check, so a rejected update still removes the previous
        // overlays.
        clear();
        if (mixRoute == null) {
            DLog.d("InternalRoad", "naviRoute is null");
            return;
        }
        // pickUp apollo 判断
        if (kind == 0 && !ShareTrackApolloHelper.INSTANCE.getGuideLineEnabled()) {
            DLog.d("InternalRoad", "pickUp guideLine apollo unable");
            return;
        }
        // sendOff apollo 判断
        if (kind == 1 && !ShareTrackApolloHelper.INSTANCE.getDestDottedLineEnabled()) {
            DLog.d("InternalRoad", "sendOff guideLine apollo unable");
            return;
        }

        // firstIndex selects the route point the line starts from; out-of-range values fall back
        // to the route's last point.
        int passIndex = mixRoute.getFirstIndex();
        List<LatLng> routePoints = mixRoute.getRoute();
        if (routePoints == null || routePoints.isEmpty()) {
            DLog.d("InternalRoad", "routePoints is Null");
            return;
        }
        LatLng pickUpPoint;
        LatLng recPoint;
        DLog.d("InternalRoad", "routePoints firstIndex = " + passIndex);
        // With a 5-point route, firstIndex 2 and a non-empty routePointList, the line joins
        // route[2] to the first RoutePoint's position. With firstIndex -1 or an empty list, it
        // joins route[4] to destLatLng, which may be null, and the draw methods then return.
        if (passIndex >= 0 && passIndex < routePoints.size() && routePointList != null
                && routePointList.size() > 0) {
            pickUpPoint = routePoints.get(passIndex);// 上车点（司机所在点）
            recPoint = routePointList.get(0).position;// 推荐上车点
        } else {
            // 路线终点
            pickUpPoint = routePoints.get(routePoints.size() - 1);
            recPoint = destLatLng;
        }
        if (kind == 0) {
            drawPickUpLine(pickUpPoint, recPoint);
        } else if (kind == 1) {
            drawSendOffLine(pickUpPoint, recPoint);
        }
    }

    /**
     * Variant for a plain point list: always joins the list's last point to destLatLng, with the
     * same flag checks and clear-first behaviour as updateRoute.
     */
    public void updateRouteFromList(List<LatLng> mainRouteList,
                                    LatLng destLatLng, int kind) {
        DLog.d("InternalRoad", "2 updateRoute start --");
        clear();
        // pickUp apollo 判断
        if (kind == 0 && !ShareTrackApolloHelper.INSTANCE.getGuideLineEnabled()) {
            DLog.d("InternalRoad", "2 pickUp guideLine apollo unable");
            return;
        }
        // sendOff apollo 判断
        if (kind == 1 && !ShareTrackApolloHelper.INSTANCE.getDestDottedLineEnabled()) {
            DLog.d("InternalRoad", "2 sendOff guideLine apollo unable");
            return;
        }

        // Unlike updateRoute, a null destination is rejected here before any drawing.
        if (mainRouteList == null || mainRouteList.isEmpty()
                || destLatLng == null) {
            DLog.d("InternalRoad", "2 routeList or destLatLng is Null");
            return;
        }
        LatLng pickUpPoint;
        LatLng recPoint;
        pickUpPoint = mainRouteList.get(mainRouteList.size() - 1);// 路线点的终点
        recPoint = destLatLng;

        if (kind == 0) {
            drawPickUpLine(pickUpPoint, recPoint);
        } else if (kind == 1) {
            drawSendOffLine(pickUpPoint, recPoint);
        }

    }

    /**
     * Draws only when the distance is strictly greater than the configured limit, so a pair
     * exactly at the limit is skipped.
     */
    private void drawPickUpLine(LatLng pickUpPoint, LatLng recPoint) {
        if (pickUpPoint == null || recPoint == null) {
            DLog.d("InternalRoad", "pickUpPoint or recommendedPoint is Null");
            return;
        }
        double distance = 0;
        distance = GeoUtils.computeDistanceBetween(pickUpPoint, recPoint);
        int limitDistance = ShareTrackApolloHelper.INSTANCE.getGuideLineDistance();

        // routeDistance is updated before the line is created, so it keeps this distance even if
        // creation fails and returns null.
        if (distance > limitDistance) {
            // 大于推荐上车点距离时、绘点不规则的虚线
            routeDistance = distance;
            pickUpLine = createGuideLine(pickUpPoint, recPoint);
            if (pickUpLine == null) {
                return;
            }
            // The bubble is placed at the line's centre point and appears only for pick-up lines.
            if (ShareTrackApolloHelper.INSTANCE.getBubbleEnabled()) {
                LatLng latLng = pickUpLine.getCenterPoint();
                addBubble(createBubbleView(), latLng);
            }
            DLog.d("InternalRoad", "drawGuideLine success");
            reportRouteGuidance(distance);
        } else {
            // 小于限制距离、不绘制
            DLog.d("InternalRoad", "pickUpPoint = " + pickUpPoint + "  recPoint = " + recPoint);
            DLog.d("InternalRoad",
                    "distanceBetween is " + distance + " <   limitDistance : " + limitDistance);
        }
    }

    /**
     * Same distance gate as the pick-up line but with the send-off limit and flag. It adds no
     * bubble and leaves routeDistance unchanged.
     */
    private void drawSendOffLine(LatLng sendOffPoint, LatLng recPoint) {
        if (sendOffPoint == null || recPoint == null) {
            DLog.d("InternalRoad", "sendOffPoint or recommendedPoint is Null");
            return;
        }

        double distance = 0;
        distance = GeoUtils.computeDistanceBetween(sendOffPoint, recPoint);
        int limitDistance = ShareTrackApolloHelper.INSTANCE.getDestDottedLineDistance();

        if (distance > limitDistance) {
            sendOffLine = createGuideLine(sendOffPoint, recPoint);
            if (sendOffLine != null) {
                reportDropoffLink();
            }
        } else {
            // 小于限制距离、不绘制
            DLog.d("InternalRoad", "sendOffPoint = " + sendOffPoint + "  recPoint = " + recPoint);
            DLog.d("InternalRoad",
                    "sendOff distanceBetween is " + distance + " <   limitDistance : "
                            + limitDistance);
        }

    }

    /**
     * Builds and creates a dotted arc line component. Any exception during factory creation or
     * create() yields null, which both callers treat as "nothing drawn".
     */
    private ILineComponent createGuideLine(LatLng pickUpPoint, LatLng recPoint) {
        float opacity;
        // The recommended point comes first and the route-side point second.
        List<LatLng> points = Arrays.asList(recPoint, pickUpPoint);// 绘点不规则的虚线
        int lineColor = getLineColor();
        int width = 8;
        // DIDI maps get width 12 and opacity 8, HUAWEI width 8 and opacity 12, and any other
        // vendor width 8 and opacity 6.
        if (mapView.getMapVendor() == MapVendor.DIDI) {
            opacity = 8;
            width = 12; // 路线宽度
        } else {
            if (mapView.getMapVendor() == MapVendor.HUAWEI) {
                opacity = 12;
            } else {
                opacity = 6;
            }
        }
        // Depth 98 keeps the line drawn above other map entities; it is neither focusable nor
        // enabled, so it does not take input.
        int level = 98;// 绘制深度，不被其它entity阻挡

        LineParams params = new LineParams(points, lineColor, width);
        params.setLevel(level);
        params.setFocusable(false);
        params.setEnabled(false);
        params.setOpacity(opacity);
        params.setPriority(getLineWidth());

        ILineComponent line = null;
        try {
            line = (ILineComponent)CompLineFactory
                    .create(CompLineFactory.LineType.LINE_DOT_ARC, mapView, context, params);
            line.create();
        } catch (Throwable throwable) {
            return null;
        }
        return line;
    }

    /**
     * Inflated without a parent; addBubble then rasterises the view into a bitmap for the marker
     * icon.
     */
    private View createBubbleView() {
        return LayoutInflater.from(context).inflate(R.layout.map_internal_road_bubble_layout, null);
    }

    /**
     * Any failure, including a null camera position, is swallowed and leaves bubbleMarker unset
     * and no listener registered.
     */
    private void addBubble(View view, LatLng pos) {
        if (view == null || pos == null || mapView == null) {
            return;
        }

        try {
            Bitmap bitmap = ViewUtil.viewToBitmap(view);

            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(pos);
            // Anchor (0, 0) puts the bitmap's top-left corner, not its centre, on the line's
            // centre point.
            markerOption.anchor(0.0F, 0.0F);
            markerOption.clickable(false);
            markerOption.zIndex(100);
            markerOption.draggable(false);

            // Initial visibility follows the current zoom so the bubble starts in the same state
            // cameraListener would give it.
            boolean visible = isZoomEnough(mapView.getCameraPosition().zoom);
            markerOption.visible(visible);
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            bubbleMarker = mapView.addMarker(markerOption);
            // Registered only after the marker exists, so the listener's null check covers just
            // the case after clear().
            mapView.addOnCameraChangeListener(cameraListener);

            if (visible) {
                reportNoRouteBubble();
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Sends order id, driver id, timestamp and the drawn distance. Failures are swallowed so
     * tracking cannot interrupt drawing.
     */
    private void reportRouteGuidance(double distance) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("order_id", DriverInfoManager.getInstance().getOrderId());
            params.put("timestamp", System.currentTimeMillis());
            params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
            params.put("distance", distance);
            OmegaTracker.trackEvent("map_route_guidance_sw", params);
        } catch (Throwable e) {
        }
    }

    /**
     * Send-off event carrying only the order id and timestamp.
     */
    private void reportDropoffLink() {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("order_id", DriverInfoManager.getInstance().getOrderId());
            params.put("timestamp", System.currentTimeMillis());
            OmegaTracker.trackEvent("map_dropoff_link_sw", params);
        } catch (Throwable e) {
        }
    }

    /**
     * The flag is set before the event is built, so a failure while building or sending still
     * counts as reported for this bubble.
     */
    private void reportNoRouteBubble() {
        try {
            if (noRouteBubbleShown) {
                return;
            }
            noRouteBubbleShown = true;

            HashMap<String, Object> params = new HashMap<>();
            params.put("order_id", DriverInfoManager.getInstance().getOrderId());
            params.put("timestamp", System.currentTimeMillis());
            params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
            params.put("distance", routeDistance);
            params.put("eda", eda);
            OmegaTracker.trackEvent("map_no_route_bubble_sw", params);
        } catch (Throwable e) {

        }
    }

    /**
     * Returns null when there is no pick-up line, even if a send-off line exists. Otherwise
     * returns the line's elements plus the bubble if it is currently visible.
     */
    public List<MapElement> getOverlays() {
        if (pickUpLine != null) {
            List<MapElement> res = pickUpLine.getElements();
            if (res == null) {
                res = new ArrayList<>();
            }
            if (bubbleMarker != null && bubbleMarker.isVisible()) {
                res.add(bubbleMarker);
            }
            return res;
        }
        return null;
    }

    /**
     * Unregistering the listener comes first, so no camera callback can act on the marker while it
     * is being removed. The whole sequence sits in one try, and any error is swallowed.
     */
    public void clear() {
        try {
            mapView.removeOnCameraChangeListener(cameraListener);
            if (pickUpLine != null) {
                pickUpLine.destroy();
                pickUpLine = null;
            }
            if (bubbleMarker != null) {
                mapView.removeMarker(bubbleMarker);
                bubbleMarker = null;
                noRouteBubbleShown = false;
            }
            if (sendOffLine != null) {
                sendOffLine.destroy();
                sendOffLine = null;
            }
        } catch (Throwable throwable) {

        }
    }

    /**
     * Same as clear(); the object can be updated again afterwards.
     */
    public void destroy() {
        clear();

    }

}
