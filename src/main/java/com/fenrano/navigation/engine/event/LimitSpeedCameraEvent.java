/*
 * Immutable event for one speed camera. The constructor fixes the update type, camera type,
 * checked speed, position and text, and the getters only read them back.
 */
package com.fenrano.navigation.engine.event;

import com.didi.common.map.model.LatLng;

/**
 * A speed camera ahead: update type 0 adds it, 2 removes it.
 */
public class LimitSpeedCameraEvent extends NaviEvent {
    /**
     * updateType says what to do with the camera (add or remove), while type below is the camera's
     * own kind; the two are kept apart.
     */
    private final int updateType;
    private final int type;
    private final int speed;
    private final LatLng location;
    private final String describe;

    public LimitSpeedCameraEvent(int updateType, int type, int speed, LatLng location, String describe) {
        this.updateType = updateType;
        this.type = type;
        this.speed = speed;
        this.location = location;
        this.describe = describe;
    }

    public int getUpdateType() {
        return updateType;
    }

    public int getType() {
        return type;
    }

    public int getSpeed() {
        return speed;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getDescribe() {
        return describe;
    }
}
