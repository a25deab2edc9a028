package com.fenrano.navigation.engine.event;

/**
 * The speed limit of the road and the current speed, in km/h.
 */
public class SpeedIconEvent extends NaviEvent {
    private final int limitSpeed;
    private final int gpsSpeed;

    public SpeedIconEvent(int limitSpeed, int gpsSpeed) {
        this.limitSpeed = limitSpeed;
        this.gpsSpeed = gpsSpeed;
    }

    public int getLimitSpeed() {
        return limitSpeed;
    }

    public int getGpsSpeed() {
        return gpsSpeed;
    }
}
