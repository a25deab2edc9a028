package com.didi.map.sdk.nav.car;

import android.content.Context;

import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.sdk.nav.car.driver.DriverAnimApollo;

/**
 * The car on the map: its marker, the route frame it is bound to (route point and offset; none:
 * -1), its heading and its icon (the turning or the normal car of the animation experiment). The
 * marker lies flat on the map, so the camera mode and head-up state change nothing about it.
 */
public class CarMarker {
    private final Context context;
    private final Marker marker;
    private AnimationFrame frame;
    private float angle;

    public CarMarker(Context context, Marker marker) {
        this.context = context;
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }

    public LatLng getPosition() {
        return marker == null ? null : marker.getPosition();
    }

    public void setPosition(LatLng position) {
        if (marker != null) {
            marker.setPosition(position);
        }
    }

    public void setFrame(AnimationFrame frame) {
        this.frame = frame;
    }

    public int getBindRoadIndex() {
        return frame == null ? -1 : frame.getBindRoadIndex();
    }

    public int getBindRoadIndexOffset() {
        return frame == null ? 0 : frame.getBindRoadIndexOffset();
    }

    /** A frame at the given point, bound where the car is bound now. */
    public AnimationFrame createFrame(LatLng position) {
        return new AnimationFrame(position, getBindRoadIndex(), getBindRoadIndexOffset());
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
        if (marker != null) {
            marker.setRotation(angle);
        }
    }

    public void setCameraMode(CameraMode cameraMode, boolean tilted) {
    }

    public void setHeadUp(boolean headUp) {
    }

    public void showTurningIcon() {
        showIcon(DriverAnimApollo.INSTANCE.getTurningCarIcon());
    }

    public void showNormalIcon() {
        showIcon(DriverAnimApollo.INSTANCE.getNormalCarIcon());
    }

    private void showIcon(int resId) {
        if (marker != null && resId != 0) {
            marker.setIcon(context, BitmapDescriptorFactory.fromResource(context, resId));
        }
    }
}
