package com.fenrano.navigation.engine.core.camera;

import com.didi.common.map.model.LatLng;

/**
 * A road camera: its kind (red light, speed trap, bus lane...), the speed it checks, where it is,
 * its text, and how its bubble is drawn (0 an icon, 1 a bubble; cameras of one group side by side).
 */
public interface INaviCamera {
    int getType();

    int getSpeed();

    LatLng getLatLng();

    String getDescribe();

    int getBubbleType();

    int getGroupId();
}
