package com.didi.map.sdk.sharetrack.entity;

/** Stand-in for the share-track library (outside code that no registry serves): the time and distance left on a route. */
public class TimeAndDistanceInfo {
    private int distance;
    private int duration;
    private int etaMinutes;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getEtaMinutes() {
        return etaMinutes;
    }

    public void setEtaMinutes(int etaMinutes) {
        this.etaMinutes = etaMinutes;
    }

    /** The time left in seconds. */
    public int getTime() {
        return duration;
    }

    public int getEta() {
        return etaMinutes;
    }

    public int getEda() {
        return distance;
    }
}
