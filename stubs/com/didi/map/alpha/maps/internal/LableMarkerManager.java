package com.didi.map.alpha.maps.internal;

/**
 * Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): the bubbles a map draws along the routes (route names, congestion, other routes...), the
 * switches of each kind, and the current road name it reports.
 */
public class LableMarkerManager {

    /** Which kinds of route bubbles show. */
    public static class BubblesSwitch {
        public boolean currentRouteBubbleVisible;
        public boolean mainRouteBubbleVisible;
        public boolean otherRouteBubbleVisible;
        public boolean avoidCongestionBubbleVisible;
        public boolean muitlRouteBubbleVisible;
        public boolean congestRoadBubbleVisible;
        public boolean illegalParkVisible;
        public boolean trafficLightVisible;
    }

    /** Told when the driver taps a route line. */
    public interface OnSelectMapRouteIdListener {
        void onSelectMapRouteId(long routeId);
    }

    private boolean visible = true;
    private BubblesSwitch bubblesSwitch = new BubblesSwitch();
    private OnSelectMapRouteIdListener routeIdListener;
    private String currentRouteName;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setBubblesSwitch(BubblesSwitch bubblesSwitch) {
        if (bubblesSwitch != null) {
            this.bubblesSwitch = bubblesSwitch;
        }
    }

    public void setOnSelectMapRouteIdListener(OnSelectMapRouteIdListener listener) {
        this.routeIdListener = listener;
    }

    /** The road the vehicle is on, as the label shows it. */
    public void callBackCurRouteName(String name) {
        this.currentRouteName = name;
    }

    public String getCurrentRouteName() {
        return currentRouteName;
    }
}
