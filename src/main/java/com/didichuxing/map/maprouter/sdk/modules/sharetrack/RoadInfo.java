package com.didichuxing.map.maprouter.sdk.modules.sharetrack;

import android.graphics.drawable.Drawable;

/**
 * The guidance of the road ahead that the share-track module hands to the light navigation card:
 * the distance to the next turn, the road name, the turn icon and whether the car is at a crossing.
 * The module fills it under the navigator's names (navIndex, navName, maneuverIcon); the card
 * reads it under its own (distance, roadName, turnIcon).
 */
public class RoadInfo {
    private int distance;
    private String roadName;
    private boolean hasRoadName;
    private Drawable turnIcon;
    private boolean trafficShown;
    private boolean crossing;

    public void setNavIndex(int distance) {
        this.distance = distance;
    }

    /** A name counts as given once set, even empty: the card shows its fallback text then. */
    public void setNavName(String roadName) {
        this.roadName = roadName;
        this.hasRoadName = roadName != null;
    }

    public void setManeuverIcon(Drawable turnIcon) {
        this.turnIcon = turnIcon;
    }

    public void setTrafficShown(boolean trafficShown) {
        this.trafficShown = trafficShown;
    }

    public void setCrossing(boolean crossing) {
        this.crossing = crossing;
    }

    public int getDistance() {
        return distance;
    }

    public String getRoadName() {
        return roadName;
    }

    public boolean hasRoadName() {
        return hasRoadName;
    }

    public Drawable getTurnIcon() {
        return turnIcon;
    }

    public boolean isTrafficShown() {
        return trafficShown;
    }

    public boolean isCrossing() {
        return crossing;
    }

    @Override
    public String toString() {
        return "RoadInfo{distance=" + distance + ", roadName=" + roadName + ", trafficShown="
                + trafficShown + ", crossing=" + crossing + "}";
    }
}
