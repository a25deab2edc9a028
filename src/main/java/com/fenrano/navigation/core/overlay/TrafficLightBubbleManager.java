/*
 * Shows, refreshes and removes the traffic light countdown bubble on the map, and reports show and
 * hide events to analytics. Traffic light events go to a TrafficLightController through
 * onTrafficLightEvent, and its listener calls onTrafficLightNotify with an action code. That code
 * adds, refreshes or removes the bubble through the map's label marker manager. The tracking
 * parameters come from light details cached at show time, the route set by setRoute and the
 * navigation mode. release resets the controller and destroys the bubble.
 */
package com.fenrano.navigation.core.overlay;

import com.didi.common.map.model.LatLng;
import com.didi.map.alpha.maps.internal.LableMarkerManager_v3;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.sdk.maprouter.info.DriverInfoManager;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.fenrano.navigation.base.ctx.INaviContext;
import com.fenrano.navigation.base.route.IRoute;
import com.fenrano.navigation.core.overlay.trafficlight.ITrafficNotifyListener;
import com.fenrano.navigation.core.overlay.trafficlight.TrafficLightController;
import com.fenrano.navigation.core.overlay.trafficlight.model.TrafficLightData;
import com.fenrano.navigation.engine.event.TrafficLightEvent;
import com.fenrano.navigation.utils.HWLogWrapper;

import java.util.HashMap;
import java.util.Map;

public class TrafficLightBubbleManager {
    /**
     * True while the bubble shows the arrow animation; buildLabel sets it. Refreshes are dropped
     * while it is true, and show, hide and release clear it.
     */
    private boolean arrowAnimating = false;
    private final INaviContext naviContext;
    private final TrafficLightController trafficLightNotifier;
    private final LableMarkerManager_v3 markerManager;
    private IRoute route;

    /**
     * cacheLightInfo fills these fields on each show, and both tracking events read them, so a
     * hide event reports the last shown light.
     */
    private LatLng lightPosition;
    private int countdown;
    private int lightColor;
    private int lightType;
    private String stringVersion;
    private String linkPair;

    public TrafficLightBubbleManager(DidiMapExt mapInstance, INaviContext context) {
        trafficLightNotifier = new TrafficLightController();
        trafficLightNotifier.setListener(new ITrafficNotifyListener() {
            @Override
            public void notifyTrafficLightCountdown(int hasArrowCount, TrafficLightData trafficLightData, String action) {
                onTrafficLightNotify(hasArrowCount, trafficLightData, action);
            }
        });
        markerManager = (LableMarkerManager_v3)mapInstance.getLableMarkerManager();
        naviContext = context;
    }

    public void setRoute(IRoute route) {
        this.route = route;
    }

    public void onTrafficLightEvent(TrafficLightEvent event) {
        if (trafficLightNotifier != null) {
            trafficLightNotifier.handleEvent(event);
        }
    }

    /**
     * Code 0 shows a new bubble, 1 refreshes it and 2 removes it; any other code does nothing.
     * Without a marker manager every code is ignored.
     */
    public void onTrafficLightNotify(int trafficLightType, TrafficLightData trafficLightData, String reason) {
        if (markerManager == null) {
            return;
        }
        switch(trafficLightType) {
            case 0:
                // Cleared before buildLabel so that the new label alone decides the animation
                // state.
                arrowAnimating = false;
                if (trafficLightData != null) {
                    cacheLightInfo(trafficLightData);
                    TextLableOnRoute label = buildLabel(trafficLightData);
                    markerManager.addTrafficLightBubble(label);
                    trackShowEvent();
                }
                break;
            case 1:
                // While the arrow animation runs, countdown refreshes are logged and dropped until
                // a show or hide clears the flag.
                if (arrowAnimating) {
                    HWLogWrapper.logDebug("TrafficLightDisplay", "is arrow animation");
                    return;
                }
                if (trafficLightData != null) {
                    TextLableOnRoute label = buildLabel(trafficLightData);
                    markerManager.refreshTrafficLightBubble(label);
                }
                break;
            case 2:
                arrowAnimating = false;
                HWLogWrapper.logDebug("TrafficLightDisplay", "HideEvent removeTrafficLightBubble");
                // The bubble is removed and the hide event tracked even when trafficLightData is
                // null.
                markerManager.removeTrafficLightBubble();
                trackHideEvent(reason);
                break;
        }
    }

    private TextLableOnRoute buildLabel(TrafficLightData data) {
        TextLableOnRoute label = new TextLableOnRoute();
        HWLogWrapper.logDebug("TrafficLightDisplay", "covertLabel data = " + data);
        if (data != null) {
            // The arrow animation is chosen when the light color is 1 and the countdown is not to
            // be shown.
            boolean showSuccessiveUI = data.getLightColor() == 1 && !data.isShowCountDown();
            LatLng lightPos = data.getTargetPos();
            String countdown = String.valueOf(data.getSeconds());
            // Single-digit seconds get a leading zero, e.g. 7 becomes "07", while 12 stays "12".
            if (data.getSeconds() < 10) {
                // 不足两位时补零
                countdown = "0" + countdown;
            }
            label.name = "TrafficLightBubble";
            // Position x holds longitude and y holds latitude.
            label.position.x = lightPos.longitude;
            label.position.y = lightPos.latitude;
            label.type = 7;
            label.lable = countdown;
            label.light = data.getLightColor();
            label.direction = data.getDirection();
            label.arrowAnim = showSuccessiveUI;
            label.baseVersion = data.isBaseVersion();
            // Every label build, refreshes included, updates the animation flag.
            arrowAnimating = showSuccessiveUI;
        }
        return label;
    }

    private void cacheLightInfo(TrafficLightData trafficLightData) {
        lightPosition = trafficLightData.getTargetPos();
        countdown = trafficLightData.getSeconds();
        lightColor = trafficLightData.getLightColor();
        lightType = trafficLightData.getDirection();
        stringVersion = trafficLightData.getStatusLabel();
        linkPair = trafficLightData.getLightLabel();
    }

    public void release() {
        arrowAnimating = false;
        if (trafficLightNotifier != null) {
            trafficLightNotifier.reset();
        }
        if (markerManager != null) {
            markerManager.destroyTrafficLightBubble();
        }
    }

    private void trackShowEvent() {
        Map<String, Object> params = buildEventParams();

        params.put("count_time", countdown);
        // Light color 3 is reported as red, 1 as green, and any other value as an empty string.
        params.put("light_color", 3 == lightColor ? "red" : 1 == lightColor ? "green" : "");

        OmegaSDKAdapter.trackEvent("map_trafficlight_bubble_sw", params);
    }

    private void trackHideEvent(String reason) {
        Map<String, Object> params = buildEventParams();;
        params.put("reason", reason);

        OmegaSDKAdapter.trackEvent("map_trafficlight_bubble_ex", params);
    }

    private Map<String, Object> buildEventParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
        params.put("order_id", DriverInfoManager.getInstance().getOrderId());
        // The route id is -1 when no route has been set or the route has no id.
        params.put("route_id",  route != null && route.getRouteId() != null ? route.getRouteId().longValue() : -1L);
        // Reports fullscreen only when the context, its navigation option and full navigation mode
        // are all present; otherwise it reports light.
        params.put("navigation_type", naviContext != null && naviContext.getNaviOption() != null && naviContext.getNaviOption().isFullNavMode() ? "fullscreen" : "light");
        // Seconds since the epoch, truncated.
        params.put("timestamp", System.currentTimeMillis() / 1000L);
        params.put("order_stage", DriverInfoManager.getInstance().getOrderStage());
        // Coordinates are omitted until a bubble has been shown at least once.
        if (lightPosition != null) {
            params.put("light_lat", lightPosition.latitude);
            params.put("light_lng", lightPosition.longitude);
        }
        // These values are null before the first show; HashMap stores the null values as they are.
        params.put("stringversion", stringVersion);
        params.put("trafficlighttype", lightType);
        params.put("linkpair", linkPair);

        return params;
    }
}
