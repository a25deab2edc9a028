/*
 * Callbacks for the next intersection's event and road network type, the distance left, the road
 * name and the road blink; all default to nothing.
 */
package com.didi.map.sdk.sharetrack.external.view;

public interface RoadInfoView extends NavStateListener {
    default void setNextIntersection(int event, int roadNetType) {

    }

    default void setLeftDistance(int leftDistance) {

    }

    default void setRoadName(String roadName) {

    }

    default void showRoadBlink() {

    }

    default void hideRoadBlink() {

    }
}
