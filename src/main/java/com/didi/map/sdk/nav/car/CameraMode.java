package com.didi.map.sdk.nav.car;

/** How the navigation camera follows the car: the car heading up, or north up. */
public enum CameraMode {
    CAR_HEAD_UP, NORTH_UP
}
