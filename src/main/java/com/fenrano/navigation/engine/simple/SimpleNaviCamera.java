package com.fenrano.navigation.engine.simple;

import com.didi.common.map.model.LatLng;
import com.fenrano.navigation.engine.core.camera.INaviCamera;

import java.util.Objects;

/**
 * A speed camera made from a speed camera event: drawn as a lone icon.
 */
public class SimpleNaviCamera implements INaviCamera {
    private final int type;
    private final int speed;
    private final LatLng latLng;
    private final String describe;

    public SimpleNaviCamera(int type, int speed, LatLng latLng, String describe) {
        this.type = type;
        this.speed = speed;
        this.latLng = latLng;
        this.describe = describe;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getSpeed() {
        return speed;
    }

    @Override
    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public String getDescribe() {
        return describe;
    }

    @Override
    public int getBubbleType() {
        return 0;
    }

    @Override
    public int getGroupId() {
        return 0;
    }

    /** Removal finds a camera by what it is, so two events about one camera compare equal. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SimpleNaviCamera)) return false;
        SimpleNaviCamera other = (SimpleNaviCamera) o;
        return type == other.type && speed == other.speed && Objects.equals(latLng, other.latLng);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, speed, latLng);
    }
}
