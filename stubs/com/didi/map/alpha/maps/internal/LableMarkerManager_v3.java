package com.didi.map.alpha.maps.internal;

import com.didi.map.base.TextLableOnRoute;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): the route labels with the traffic light bubble: at most one shows at a time. */
public class LableMarkerManager_v3 extends LableMarkerManager {
    private TextLableOnRoute trafficLight;

    public void addTrafficLightBubble(TextLableOnRoute label) {
        trafficLight = label;
    }

    public void refreshTrafficLightBubble(TextLableOnRoute label) {
        if (trafficLight != null) {
            trafficLight = label;
        }
    }

    public void removeTrafficLightBubble() {
        trafficLight = null;
    }

    public void destroyTrafficLightBubble() {
        trafficLight = null;
    }

    public TextLableOnRoute getTrafficLightBubble() {
        return trafficLight;
    }
}
